/*
 * Holds a response whose list carries a single headimg string.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class ChangeHeadImgBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {
        public String headimg;
    }
}
