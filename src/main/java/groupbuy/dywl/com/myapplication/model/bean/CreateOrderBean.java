/*
 * Order creation response whose list object holds the stored order, with ids mostly as strings and
 * amounts, status codes and times as ints.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class CreateOrderBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {
        public String order_id;
        public String user_id;
        public String num;
        public String order_num;
        public int shop_id;
        public String tuan_id;
        public int tuan_type;
        public int order_type;
        public int pay_type;
        public int order_status;
        public int pay_status;
        /**
         * Gson reads these into int, so a JSON value with a fractional part such as 12.5 raises a
         * parse error instead of being rounded.
         */
        public int price;
        public int total_price;
        public int settlement_price;
        public int integral;
        public int delete;
        public int create_time;
        public int update_time;
    }
}
