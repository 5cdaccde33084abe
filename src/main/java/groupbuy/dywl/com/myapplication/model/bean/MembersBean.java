/*
 * Wraps one summary record of three int counts and a string value.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class MembersBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {
        public String value;
        public int coupon_count;
        public int user_count;
        /**
         * The int counts default to 0 when their keys are missing.
         */
        public int integral_count;
    }
}
