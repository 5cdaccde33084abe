/*
 * Holds a response with a single ListBean of detail fields, most kept as strings, while status is
 * an int code; both deposit_note and depost_note exist as separate fields and are read
 * independently.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class TixianDetailBean extends BaseResponseBean {



    public ListBean list;

    public static class ListBean {

        public String audit_time;
        public String time;
        /**
         * The only numeric field in the entry; every other value here is a string.
         */
        public int status;
        public String consume_note;
        public String title;
        public String deposit_note;
        public String depost_time;
        public String consume_fees;
        public String consume_source;
        public String card_number;
        public String order_num;
        public String depost_note;
        public String name;
    }
}
