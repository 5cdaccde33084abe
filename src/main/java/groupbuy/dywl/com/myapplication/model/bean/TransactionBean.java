/*
 * Holds a response whose list holds entries of account-record fields, mostly strings plus int
 * type, status, source and return_status codes.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class TransactionBean extends BaseResponseBean {


    public List<ListBean> list;

    /**
     * Implements Serializable, and every field is a String or int, so a whole entry can be written
     * out through Java serialization, for example as an Android Intent extra. A field of a
     * non-serializable type added here would make that fail.
     */
    public static class ListBean implements Serializable {
        public String id;
        public String ordernum;
        public String time;
        public String consumeID;
        public String name;
        public String fees;
        public int type;
        public int status;
        public int source;
        public int return_status;
        public String nickname;
        public String information;
        public String audit_time;
        public String card_number;
        public String deposit_note;
        public String consume_note;
        public String depost_time;
        public String note;
        public String logo;
        public String remark;
        public String shop_name;
        public String userID;
        public String consume_fees;
    }
}
