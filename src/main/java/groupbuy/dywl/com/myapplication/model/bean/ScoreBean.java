/*
 * Response model carrying integral totals, a this_month summary and a list of entries; each entry
 * can hold both record fields and per-month total_use and total_get values.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class ScoreBean extends BaseResponseBean {

    public ThisMonthBean this_month;
    public int total_integral;
    public int due_integral;
    public List<ListBean> list;

    public static class ThisMonthBean {

        public int total_use;
        public int total_get;
        public String time_format;
    }

    public static class ListBean {

        public int integral;
        public String time_format;
        public int userID;
        public int property;
        public int type;
        public String note;
        public int time;
        public int integrallistID;
        public String order_num;
        public int id;
        public int total_use;
        public int total_get;

        /**
         * ListBean declares no other constructor, so it has no no-argument one; this one fills
         * only the month totals and time_format, leaving every other field at zero or null.
         */
        public ListBean(int total_get, int total_use, String time_format) {
            this.total_get = total_get;
            this.total_use = total_use;
            this.time_format = time_format;
        }
    }
}
