/*
 * Response listing codes with their order, shop and money details, where is_used is an int and
 * fail_date a long.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class GroupBuyDetailsBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {
        public String code_id;
        public String user_id;
        public String tuan_id;
        public String real_money;
        public String real_integral;
        public String shop_id;
        public String order_id;
        public String closed;
        public String create_time;
        public int is_used;
        public long fail_date;
        /**
         * Typed Object, as are price and settlement_price, so Gson stores whatever JSON type
         * arrives: a String, a Double for numbers, a map for objects, or null; callers must check
         * the type before use.
         */
        public Object used_time;
        public String code;
        public Object price;
        public Object settlement_price;
    }
}
