/*
 * Response model for an integral mall page: a user summary plus three lists, coupon, today and
 * kill. The three item types declare the same fields (bg_time, num, integral, end_time, kill_id,
 * goods_id, goods_type, extend_num) and each nests its own goods and coupon classes with identical
 * fields, so the same data shape lives in three distinct types told apart only by name suffixes.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class ScoreMallBean extends BaseResponseBean {

    /**
     * integral is a string while due_integral is an int, so comparing the two needs a parse first.
     */
    public UserBean user;
    public List<CouponBeanXX> coupon;
    public List<TodayBean> today;
    public List<KillBean> kill;

    public static class UserBean {

        public int userID;
        public String integral;
        public String headimg;
        public int due_integral;
        public String nickname;
    }

    public static class CouponBeanXX {

        /**
         * bg_time is an int while end_time is a string, so any comparison between them needs a
         * parse first.
         */
        public int bg_time;
        public int num;
        public String integral;
        public String end_time;
        public String kill_id;
        public String goods_id;
        public GoodsBeanX goods;
        public CouponBeanX coupon;
        public int goods_type;
        public int extend_num;

        public static class GoodsBeanX {

            public int goods_id;
            public String name;
            public String photo;
        }

        public static class CouponBeanX {

            public String use_limit;
            public String introduce;
            public String limit_money;
            public String coupon_id;
            public String photo;
            public String coupon_name;
            public String money;
            public String id;
            public String range_type;
        }
    }

    /**
     * Same shape as CouponBeanXX; code written for one item type cannot take another without
     * copying fields across.
     */
    public static class TodayBean {

        public int bg_time;
        public int num;
        public String integral;
        public String end_time;
        public String kill_id;
        public String goods_id;
        public GoodsBean goods;
        public CouponBean coupon;
        public int goods_type;
        public int extend_num;

        public static class GoodsBean {

            public int goods_id;
            public String name;
            public String photo;
        }

        public static class CouponBean {

            public String use_limit;
            public String introduce;
            public String limit_money;
            public String coupon_id;
            public String photo;
            public String coupon_name;
            public String money;
            public String id;
            public String range_type;
        }
    }

    /**
     * Third copy of the same item shape, nesting GoodsBeanXX and CouponBeanXXX.
     */
    public static class KillBean {

        public int bg_time;
        public int num;
        public String integral;
        public String end_time;
        public String kill_id;
        public String goods_id;
        public GoodsBeanXX goods;
        public CouponBeanXXX coupon;
        public int goods_type;
        public int extend_num;

        public static class GoodsBeanXX {

            public int goods_id;
            public String name;
            public String photo;
        }

        public static class CouponBeanXXX {

            public String use_limit;
            public String introduce;
            public String limit_money;
            public String coupon_id;
            public String photo;
            public String coupon_name;
            public String money;
            public String id;
            public String range_type;
        }
    }
}
