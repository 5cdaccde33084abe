/*
 * Models a list of order summaries. Only the element class implements Serializable, the outer
 * class does not. Times use longs and available dates use Strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean extends BaseResponseBean {
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        /**
         * end_coupon_date, create_time and pay_time are longs, while bg_available_date and
         * end_available_date are Strings.
         */
        public long end_coupon_date;
        public String title;
        public int order_status;
        public long create_time;
        public int tuan_type;
        public String bg_available_date;
        public int code_userd;
        public int is_integral;
        public int or_tuan_type;
        public String intro;
        public String order_id;
        public String shop_logo;
        /**
         * total_price, price and the tu_ price fields are Strings, while discount is a float.
         */
        public String total_price;
        public String tuan_id;
        public String use_integral;
        public int tu_type;
        public String end_available_date;
        public int refund_count;
        public int pay_status;
        public long pay_time;
        public String tu_price;
        public String order_num;
        public String tu_tuan_price;
        public String tu_integral;
        public int num;
        public int order_type;
        public String price;
        public String shop_name;
        public String integral;
        public String refund_id;
        public int type;
        public String photo;
        public String shop_id;
        public float discount;
        public int tu_status;
        public String pay_type;
        public int available_score;
        /**
         * goodsType is camel case, unlike the underscored names around it.
         */
        public int goodsType;
    }
}
