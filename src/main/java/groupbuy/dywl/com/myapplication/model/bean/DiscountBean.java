/*
 * Discount response: list holds two string totals, total_property and property, and a coupon_list
 * of user coupons.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class DiscountBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {
        public String total_property;
        public String property;
        public List<CouponListBean> coupon_list;

        public static class CouponListBean {
            public String user_coupon_id;
            public String coupon_name;
            public String money;
            public String create_time;
            public String number;
            /**
             * The only int in CouponListBean; money, number and create_time stay strings for
             * callers to parse.
             */
            public int is_used;
            public String coupon_id;
        }
    }
}
