/*
 * Holds a single detail record, all Strings except the int return_status.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class OtherDetailBean extends BaseResponseBean {


    public ListBean list;

    public static class ListBean {
        public String title;
        public String logo;
        public String time;
        /**
         * consume_fees is a String, so callers must parse it before any arithmetic.
         */
        public String consume_fees;
        public String consume_source;
        public String remark;
        public String consume_note;
        public String order_num;
        public String order_id;
        public int return_status;
    }
}
