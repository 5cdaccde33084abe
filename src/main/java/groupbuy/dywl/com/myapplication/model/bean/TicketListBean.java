/*
 * Response model whose list entries are user coupon records, each nesting the coupon definition;
 * is_used and is_delete are int flags.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class TicketListBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {

        public String create_time;
        public String coupon_id;
        public String use_time;
        public CouponBean coupon;
        public String user_coupon_id;
        public String order_id;
        public int is_delete;
        public String user_id;
        public int is_used;

        public static class CouponBean {

            public String range_type;
            public String create_time;
            public int closed;
            public String coupon_name;
            public String photo;
            public int status;
            public String id;
            public String money;
            public String admin_id;
            public int num;
            public String bg_time;
            public String details;
            public int limit_num;
            /**
             * Declared Object, so its runtime type depends on how the JSON is parsed and callers
             * must check it before casting.
             */
            public Object coupon_type;
            public String end_time;
            /**
             * This int coupon_id sits beside a string id in the coupon, while the outer entry has
             * its own string coupon_id.
             */
            public int coupon_id;
            public String limit_money;
            public String range_name;
            public String introduce;
            public String use_limit;
        }
    }
}
