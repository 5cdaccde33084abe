/*
 * Response model whose list entries each describe one exchange order with order, goods and user
 * ids and status, plus three nested objects: goods (goods_id, photo, name), integral_kill
 * (kill_id, end_time, integral) and coupon (all string fields).
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

/**
 * 兑换数据
 */

public class ScoreExchangeBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {

        public int order_status;
        public String create_time;
        public GoodsBean goods;
        public int goods_type;
        public int user_id;
        public int order_id;
        public IntegralKillBean integral_kill;
        public int goods_id;
        public CouponBean coupon;

        public static class GoodsBean {

            public int goods_id;
            public String photo;
            public String name;
        }

        public static class IntegralKillBean {

            public int kill_id;
            /**
             * end_time is an int here, while every coupon field is a string.
             */
            public int end_time;
            public int integral;
        }

        public static class CouponBean {

            public String photo;
            public String coupon_name;
            public String money;
            public String coupon_id;
            public String range_type;
            public String introduce;
        }
    }
}
