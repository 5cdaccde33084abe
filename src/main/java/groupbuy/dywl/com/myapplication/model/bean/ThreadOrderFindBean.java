/*
 * Response model whose list is one object of payment query fields, all strings, including return
 * and result codes, trade_state, fees, ids and a sign.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class ThreadOrderFindBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {

        public String appid;
        public String nonce_str;
        public String mch_id;
        public String result_code;
        public String is_subscribe;
        /**
         * cash_fee and total_fee are strings, so any arithmetic needs a parse first.
         */
        public String cash_fee;
        public String transaction_id;
        public String return_code;
        public String fee_type;
        public String out_trade_no;
        public String total_fee;
        public String openid;
        public String return_msg;
        public String time_end;
        public String bank_type;
        public String sign;
        public String trade_state;
        public String trade_type;
    }
}
