/*
 * Holds a response with a list of shop summaries, each carrying location, pricing, rating and
 * sales fields.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class CateDataBean extends BaseResponseBean  {

    public List<ListBean> list;
    public static class ListBean {
        public String area_id;
        public String shop_id;
        public String shop_name;
        public String logo;
        public String discount;
        public String average_price;
        public String cate_id;
        public String city_id;
        public String business_id;
        public String d;
        /**
         * score is a double and is_integral and sold_num are ints, while discount, average_price,
         * lat and lng stay strings and need parsing for arithmetic.
         */
        public double score;
        public int is_integral;
        public String lng;
        public int sold_num;
        public String voucher;
        public String lat;
        public String cobom;
        public String tags;
    }
}
