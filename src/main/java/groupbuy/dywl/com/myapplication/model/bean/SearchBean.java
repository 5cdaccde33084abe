/*
 * Response model for a shop search: each list entry describes a shop with grade, pricing, tag and
 * voucher fields plus a nested tuan list, and exposes its distance only through a getter that
 * formats it.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.common.utils.StringUtils;

import java.util.List;

public class SearchBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {

        public String shop_id;
        public String shop_name;
        /**
         * Kept private so readers get the StringUtils.formatDistance output through getD, while
         * setD stores the value as received.
         */
        private String d;

        // 返回格式化后的距离
        public String getD() {
            return StringUtils.formatDistance(d);
        }

        public void setD(String d) {
            this.d = d;
        }


        public String logo;
        public float grade;
        public String cobom;
        public String average_price;
        public int sold;
        public String discount;
        public String tags;
        public int is_integral;
        public String voucher;
        public List<TuanBean> tuan;

        public static class TuanBean {

            public String tuan_id;
            public String title;
            public String shop_id;
        }
    }
}
