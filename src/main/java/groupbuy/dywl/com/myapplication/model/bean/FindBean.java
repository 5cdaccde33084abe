/*
 * Listing results where each entry mixes shop data, deal data and a distance; the distance is the
 * only field with custom access.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.common.utils.StringUtils;

import java.util.List;

public class FindBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {
        public String shop_id;
        public String shop_name;
        public String title;
        public String logo;
        public String average_price;
        public String sold_num;
        // distance, mapped from the "d" field of the response
        private String d;
        public String lng;
        public String lat;
        /**
         * discount and score are floats and is_integral an int; the other fields are strings.
         */
        public float discount;
        public int is_integral;
        public String voucher;
        public String tags;
        public String cate_id;
        public String business_id;
        public String cobom;
        public String area_id;
        public String city_id;
        public String cate_name;
        public String business_name;
        public String tuan_id;
        public float score;

        /**
         * Passes the stored raw value through StringUtils.formatDistance on every call, so the
         * field keeps the raw text and each read formats it afresh.
         */
        public String getD() {
            return StringUtils.formatDistance(d);
        }
        /**
         * Stores the raw value unformatted; Gson bypasses this setter and writes the field itself.
         */
        public void setD(String d) {
            this.d = d;
        }
    }
}
