/*
 * Holds a response whose payload is one ListBean carrying a property string and a list of coupons,
 * each with text fields plus a boolean isCheck flag that starts false.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class TicketsBean extends BaseResponseBean{


    public ListBean list;

    public static class ListBean {

        public String property;
        public List<CouponsBean> coupons;

        public static class CouponsBean {

            public String coupon_id;
            public String introduce;
            public String limit_day;
            public String number;
            public String coupon_name;
            public String money;
            /**
             * Not filled from the other coupon values: stays false unless code sets it.
             */
            public boolean isCheck;
        }
    }
}
