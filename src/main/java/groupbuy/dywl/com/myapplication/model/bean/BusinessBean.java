/*
 * Holds a response describing one shop page: the shop itself, favorites and chat values, its
 * comments and three lists of deals. The comments reuse AccessDetailsBean.ListBean, so the two
 * responses share one record type. The shop's attribute tree is typed three levels deep,
 * AttributeBean holding ChildBeanX holding ChildBean, with the same seven string fields on each
 * level. Some fields with the same name have different types in different deal classes, so code
 * reading them must know which class it has.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class BusinessBean  extends BaseResponseBean{

    public ListBean list;

    public static class ListBean {

        public ShopBean shop;
        public String favorites;
        public String is_chat;
        /**
         * Shares its element type with AccessDetailsBean, so a change to that class changes this
         * list too.
         */
        public List<AccessDetailsBean.ListBean> dianping;
        public List<NearTuanBean> near_tuan;
        public List<Tuan1Bean> tuan_1;
        public List<Tuan2Bean> tuan_2;



        public static class ShopBean {
            public String is_discount;
            public String city_id;
            public String score_num;
            public String headimg;
            public String addr;
            public String cate_id;
            public String shop_name;
            public String closed;
            public String logo;
            public String score;
            public int ap_num;
            public String business_date;
            public String business_hours;
            public String average_price;
            public int is_integral;
            public String business_time;
            public String user_id;
            public String lat;
            public String lng;
            /**
             * youhui is a float and discount a double, while average_price stays a string; combine
             * them only after converting.
             */
            public float youhui;
            public double discount;
            public String audit;
            public String tel;
            public String business_type;
            public List<AttributeBean> attribute;
            public List<AttrBean> attr;

            public static class AttributeBean {
                public String attr_id;
                public String attr_type;
                public String pid;
                public String order;
                public String attr_name;
                public String type_id;
                public String is_decide;
                public List<ChildBeanX> child;

                public static class ChildBeanX {
                    public String attr_id;
                    public String attr_type;
                    public String pid;
                    public String order;
                    public String attr_name;
                    public String type_id;
                    public String is_decide;
                    public List<ChildBean> child;

                    /**
                     * Has no child list, so the typed tree stops here and any deeper nesting has
                     * no field to land in.
                     */
                    public static class ChildBean {
                        public String attr_id;
                        public String attr_type;
                        public String pid;
                        public String order;
                        public String attr_name;
                        public String type_id;
                        public String is_decide;
                    }
                }
            }

            public static class AttrBean {
                public String icon;
                public String front_style;
                public String attr_id;
                public String attribute_id;
                public String order;
                public String back_style;
                public String scalar;
                public String is_show;

                /**
                 * The only constructor sets just front_style. The class therefore has no
                 * no-argument constructor, and every other field starts null.
                 */
                public AttrBean(String front_style) {
                    this.front_style = front_style;
                }
            }
        }

        public static class Tuan1Bean {
            public String tuan_id;
            public String title;
            public String tuan_price;
            public String photo;
            public String shop_id;
            public int sold_num;
            public long end_date;
            public String end_coupon_date;
            /**
             * Declared as Object, so its runtime type depends on what is assigned, and callers
             * must check it before casting.
             */
            public Object price;

        }

        public static class Tuan2Bean {
            /**
             * An int here, whereas Tuan1Bean holds price as an Object and NearTuanBean as a
             * string.
             */
            public int price;
            public String tuan_id;
            public String title;
            public String tuan_price;
            public int sold_num;
            public String shop_id;
            public long end_date;
            /**
             * Both dates are longs here, while Tuan1Bean keeps end_coupon_date as a string.
             */
            public long end_coupon_date;

        }

        public static class NearTuanBean {
            public String tuan_id;
            public String title;
            public String tuan_price;
            public String price;
            public String photo;
            public String shop_id;
            public int sold_num;
            /**
             * Both dates are strings in this class, unlike the long end_date of Tuan1Bean and
             * Tuan2Bean.
             */
            public String end_date;
            public String end_coupon_date;
            public String d;
            public String cate_name;
        }
    }
}
