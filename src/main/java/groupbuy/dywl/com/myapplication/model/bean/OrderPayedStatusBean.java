/*
 * Models a paid-order result: a list object with shop, comment and group-buy title records plus a
 * list of codes. A first-order flag sits outside it at the top level.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class OrderPayedStatusBean extends BaseResponseBean {

    public ListBean list;
    /**
     * Lives on the outer class, next to list rather than inside it.
     */
    public int is_first;

    public static class ListBean {

        public ShopBean shop;
        public String order_id;
        public int tuan_type;
        public String comment_score;
        public String integral;
        public String price;
        public String discount_price;
        /**
         * discount and first_discount are floats here, while ShopBean.discount is a String.
         */
        public float first_discount;
        public String return_cash;
        public String return_status;
        public CommentBean comment;
        public int pay_type;
        public String pay_time;
        /**
         * present_integral is an int, while integral is a String.
         */
        public int present_integral;
        public String coupon_discount;
        public String order_num;
        public int order_status;
        public TuanInfoBean tuan_info;
        public float discount;
        public int order_type;
        public int pay_status;
        public String total_price;
        /**
         * Each code carries its own status, is_used and fail_date.
         */
        public List<TuanCodeBean> tuan_code;

        public static class ShopBean {
            public String shop_name;
            public String shop_id;
            public String discount;
            public String addr;
            public String logo;
        }

        public static class TuanInfoBean {

            public String title;
        }

        public static class TuanCodeBean {
            public String code_id;
            public String shop_id;
            public String tuan_id;
            public int status;
            public String used_time;
            public String create_time;
            public int is_used;
            public String code;
            public String fail_date;
        }

        public static class CommentBean {
            public String score;
        }
    }
}
