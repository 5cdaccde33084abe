/*
 * Coupon list response in which each entry carries its times as long values and its face value as
 * an int.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class CouponBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {
        public String voucherid;
        public String userid;
        public String sysvoucherid;
        /**
         * The four times are longs while condition and type stay strings; isused and status are
         * ints.
         */
        public long start_time;
        public long end_time;
        public int value;
        public String condition;
        public String type;
        public int isused;
        public String note;
        public String isdel;
        public long time;
        public long used_time;
        public int status;
    }
}
