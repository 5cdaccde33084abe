/*
 * Models a group-buy product page. The list object holds the product fields, a shop record,
 * custom-date info, combo data, notice lists, nearby products and review entries. Almost every
 * scalar is a String, including prices, coordinates and flags. The few int fields default to 0
 * when absent.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class ProductDetailsBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {
        public String user_id;
        public String bg_date;
        public String end_date;
        public String audit;
        public String lat;
        public String lng;
        public String business_id;
        public String orderby;
        public String area_id;
        public String cate_id;
        public String shop_id;
        public String sold_num;
        public String photo;
        public String title;
        public String closed;
        public String intro;
        public String fail_date;
        public String city_id;
        public String create_time;
        public String views;
        /**
         * statusX keeps its name as it stands; the class declares no serializer annotation, so the
         * key it maps to depends on the converter.
         */
        public String statusX;
        public String is_hot;
        public String branch_id;
        public String type;
        public String tuan_type;
        public String create_ip;
        public String bg_coupon_date;
        public String bg_available_date;
        public String end_available_date;
        public String end_coupon_date;
        public String is_new;
        public String tu_type;
        public String score;
        /**
         * use_integral, score and similar values are Strings; is_integral further down is an int,
         * and the two can disagree.
         */
        public String use_integral;
        public String d;
        public String is_week;
        public String score_num;
        /**
         * A nested record of three Strings, not a plain flag, despite the is_ prefix.
         */
        public IsCustomBean is_custom;
        public String tuan_price;
        public String thumb;
        public String note;
        /**
         * A single shop object; near_tuan entries carry their own shop_id.
         */
        public ShopInfoBean shop_info;
        /**
         * settlement_price, price and tuan_price are all Strings, so callers must parse them
         * before comparing.
         */
        public String settlement_price;
        public String price;
        public String description;
        public String num;
        public String is_day_off;
        public String is_chose;
        /**
         * is_favorites and is_chat are ints, while most other is_ fields here are Strings.
         */
        public int is_favorites;
        /**
         * A single object holding two lists, combo_info and combo.
         */
        public ComboBean combo;
        public List<NoticeBean> notice;
        public List<ShopNoticeBean> shop_notice;
        public List<NearTuanBean> near_tuan;
        /**
         * Reuses AccessDetailsBean.ListBean as its element type, so review entries share that
         * type's fields.
         */
        public List<AccessDetailsBean.ListBean> dianping;

        public String tuan_id;// 团购id
        public int is_integral;// 是否积分 1是 0否
        public int is_chat;
        /**
         * Each nearby entry carries its own prices, distance d and sold_num as Strings.
         */
        public static class NearTuanBean {
            public String d;
            public String end_date;
            public String shop_id;
            public String end_coupon_date;
            public String title;
            public String cate_name;
            public String price;
            public String photo;
            public String sold_num;
            public String cate_id;
            public String tuan_id;
            public String tuan_price;
        }

        /**
         * All eight fields are Strings, including the ids and the is_decide flag.
         */
        public static class ShopNoticeBean {
            public String attr_id;
            public String attr_name;
            public String attr_type;
            public String front_style;
            public String order;
            public String pid;
            public String is_decide;
            public String type_id;
        }

        /**
         * Every field is a String, order included, unlike the int order in ComboInfoBean.
         */
        public static class NoticeBean {
            public String is_show;
            public String attr_values;
            public String front_show;
            public String order;
            public String value;
        }

        public static class ComboBean {
            /**
             * combo and combo_info both carry combo_id, the field they share.
             */
            public List<ComboInfoBean> combo_info;
            public List<TitleBean> combo;

            public static class ComboInfoBean {
                public int num;
                public String unit;
                public String name;
                public String price;
                /**
                 * order, combo_id and id are ints here, while price stays a String.
                 */
                public int order;
                public int combo_id;
                public int id;
            }

            public static class TitleBean {
                public int num;
                public String arguemnt; // 可不传
                public int is_repetition; // 是否可以重复 0不能,1可以
                public String name;// 套餐名称
                public int combo_id;
                /**
                 * tuan_id is an int here, while ListBean.tuan_id is a String.
                 */
                public int tuan_id;
            }
        }

        public static class ShopInfoBean {
            public String headimg;
            public String d;
            /**
             * son_num, d, lat and lng are Strings and need parsing before numeric use.
             */
            public String son_num;
            public String shop_name;
            public String lng;
            public String lat;
            public String user_id;
            public String tel;
            public String addr;
            public String shop_id;
        }

        /**
         * Holds a custom flag with begin and end dates, all as Strings.
         */
        public static class IsCustomBean {
            public String is_custom_end_date;
            public String is_custom;
            public String is_custom_bg_date;
        }


    }

}
