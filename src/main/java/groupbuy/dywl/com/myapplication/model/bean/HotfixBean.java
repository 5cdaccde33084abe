/*
 * Patch info response: the keys list, number and url map onto data, patchVer and dUrl, while
 * packageVer keeps its own name.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.google.gson.annotations.SerializedName;
import com.zenrofen.base.model.bean.BaseResponseBean;

public class HotfixBean extends BaseResponseBean {
    @SerializedName(value = "list")
    public HotfixDataBean data;

    public static class HotfixDataBean {
        public String packageVer;
        @SerializedName(value = "number")
        public String patchVer;
        @SerializedName(value = "url")
        public String dUrl;
    }
}
