/*
 * Points exchange list: each entry has timing strings, counts and an integral cost, plus a nested
 * goods object and a nested coupon object.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class IntegralGoodBean extends BaseResponseBean {
    public List<ListBean> list;

    public static class ListBean {
        public String bg_time;
        public GoodsBean goods;
        public int extend_num;
        public String kill_id;
        public int goods_type;
        /**
         * Inside this class the simple name CouponBean means the nested class below, not the
         * top-level CouponBean in this package, which would need its full name here.
         */
        public CouponBean coupon;
        public String integral;
        public String end_time;
        /**
         * num and extend_num are ints; integral, bg_time and end_time are strings.
         */
        public int num;
        public String goods_id;

        public static class GoodsBean {
            public String goods_id;
            public String photo;
            public String name;
        }

        public static class CouponBean {
            public String id;
            public String photo;
            public String coupon_id;
            public String money;
            public String range_type;
            public String limit_money;
            public String coupon_name;
            public String use_limit;
            public String introduce;
        }
    }
}
