/*
 * Holds a response whose list is one refund record: status is an int, while the times, words,
 * amount and refund way are all strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

/**
 * Describe:退款信息
 */

public class ApplyDetailsBean extends BaseResponseBean  {

    public ListBean list;

    public static class ListBean {
        public int status;
        public String time;
        public String words;
        public String audit_time;
        public String refund_id;
        public String refund_money;
        public String account_words;
        public String refund_way;
        public String account_time;
    }
}
