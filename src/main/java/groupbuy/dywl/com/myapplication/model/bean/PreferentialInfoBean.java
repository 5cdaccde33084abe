/*
 * Holds shop data with two float discount values and an is_first flag.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class PreferentialInfoBean extends BaseResponseBean {
    public ListBean list;

    public static class ListBean {
        public String shop_name;
        public String addr;
        public float discount;
        /**
         * is_first is a String, while the matching field in OrderPayedStatusBean is an int.
         */
        public String is_first;
        public float first_order_discount;
    }
}
