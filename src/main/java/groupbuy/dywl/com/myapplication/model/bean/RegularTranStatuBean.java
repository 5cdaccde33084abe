/*
 * Response model whose list object carries three int settings; two of them bind to differently
 * named JSON keys through SerializedName.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.google.gson.annotations.SerializedName;
import com.zenrofen.base.model.bean.BaseResponseBean;

/**
 * 转账业务是否执行定时转账
 */
public class RegularTranStatuBean extends BaseResponseBean {
    public ListBean list;

    public class ListBean {
        /**
         * Gson fills trans_date from the key date_out, so renaming this field leaves binding
         * intact, but changing the annotation value breaks it.
         */
        @SerializedName("date_out")
        public int trans_date;                 //转账日期
        @SerializedName("type_out")
        public int trans_type;                 //转账类型
        public int is_open;                    //是否开启定时转账


    }
}
