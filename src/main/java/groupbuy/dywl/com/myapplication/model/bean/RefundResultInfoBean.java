/*
 * Response model for one refund's details: list is a single object rather than a list, holding
 * order, shop, price, refund and time fields, all kept as strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class RefundResultInfoBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {

        public String pay_time;
        public String price;
        public String title;
        public String account_time;
        public String refund_num;
        public String refund_money;
        public String shop_name;
        public String refund_way;
        public String refund_type;
        public String order_num;
    }
}
