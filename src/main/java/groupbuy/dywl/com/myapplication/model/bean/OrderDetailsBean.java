/*
 * Models an order detail made of four parts: the order itself, the shop, the set meal contents and
 * a list of redemption codes. The set meal holds two parallel lists that both carry combo_id.
 * Timestamps on the order are longs while prices stay Strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class OrderDetailsBean extends BaseResponseBean {
    public ListBean list;

    public static class ListBean {
        public OrderBean order;
        public ShopBean shop;
        public SetMealBean set_meal;
        public String comment_score;
        /**
         * A list, so one order can carry several codes.
         */
        public List<CodeBean> code;

        public static class OrderBean {
            public String total_price;
            public String num;
            public String coupon_discount;
            public String reduce_price;
            public String order_status;
            /**
             * pay_time, update_time and create_time are longs, while every price field is a
             * String.
             */
            public long pay_time;
            public String order_num;
            public String shop_id;
            public String tuan_id;
            public String integral;
            public int tuan_type;
            public String order_id;
            /**
             * Also present as comment_score on ListBean; the two are separate fields.
             */
            public String comment_score;
            public int tu_type;
            public long update_time;
            public String price;
            public String need_pay;
            public String pay_status;
            public long create_time;
            public String phone;
        }

        public static class ShopBean {
            public int shop_num;
            public String shop_name;
            public String addr;
            public String tel;
            /**
             * d, lat and lng are Strings and must be parsed before any distance math.
             */
            public String d;
            public String lat;
            public String lng;
        }

        public static class SetMealBean {
            /**
             * combo and combo_info both carry combo_id, the only field shared between the two
             * element types.
             */
            public List<ComboBean> combo;
            public List<ComboInfoBean> combo_info;

            public static class ComboBean {
                public String tuan_id;
                public int combo_id;
                public String is_repetition;
                public String name;
                public int num;
                /**
                 * Typed as Object, so its runtime shape depends on what is received.
                 */
                public Object argument;

            }

            public static class ComboInfoBean {
                public String id;
                /**
                 * order is a String here, while ProductDetailsBean's ComboInfoBean keeps order as
                 * an int.
                 */
                public String order;
                public String price;
                public int num;
                public int combo_id;
                public String unit;
                public String name;

            }
        }

        /**
         * is_comment, code_type, status and is_used are ints, defaulting to 0.
         */
        public static class CodeBean {
            public int is_comment;
            public String code_id;
            public int code_type;
            public String code;
            public String fail_date;
            public int status;
            public int is_used;
        }
    }

}
