/*
 * Response model whose list is one submitted order: ids, num and order_num are strings, while
 * prices, integral, status, type and time values are ints.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class SubmitOrderBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {

        public int integral;
        public int update_time;
        public int pay_status;
        public String shop_id;
        public int order_status;
        public String num;
        public int delete;
        public int pay_type;
        public String order_id;
        public int create_time;
        public int order_type;
        public String user_id;
        public String order_num;
        public int tuan_type;
        /**
         * Price fields are ints here, unlike the string money fields in several other beans in
         * this package.
         */
        public int total_price;
        public int settlement_price;
        public String tuan_id;
        public int price;
    }
}
