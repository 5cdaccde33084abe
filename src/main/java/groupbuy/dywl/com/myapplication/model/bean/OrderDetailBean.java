/*
 * Models one order's detail: status and type ints, a single address, a goods record, a coupon and
 * a list of addresses. Most identifiers and money values are Strings, and the nested records are
 * plain field holders with no logic.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class OrderDetailBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {
        public String create_time;
        public String address_id;
        public int order_status;
        public int delete;
        public int delivery_type;
        public String order_id;
        public String delivery_number;
        public String user_id;
        public int goods_type;
        public String kill_id;
        /**
         * A single address object, separate from the address_list entries below.
         */
        public AddressBean address;
        public String goods_id;
        public String order_num;
        public int order_type;
        public String send_time;
        public GoodsBean goods;
        /**
         * postage and integral are Strings, so callers must parse them before any arithmetic.
         */
        public String postage;
        public String send_firm;
        public int pay_type;
        public String pay_time;
        public String integral;
        /**
         * May be null or empty independently of address.
         */
        public List<AddressListBean> address_list;
        public CouponBean coupon;
        public static class AddressBean {
            public String address_name;
            public String phone;
            public String name;
            public String details;
            public String hide_phone;
        }

        public static class GoodsBean {
            public String introduce;
            public String goods_id;
            public String goods_number;
            public String name;
            public String photo;
        }

        /**
         * Unlike AddressBean, this carries numeric region ids as ints and keeps phone and
         * address_id as Strings.
         */
        public static class AddressListBean {
            public String name;
            public String user_id;
            public int zip_code;
            public int street_id;
            public int city_id;
            public String phone;
            public String address_id;
            public String create_time;
            public String address_name;
            public int province_id;
            /**
             * is_default and is_delete are ints, so a missing key reads as 0.
             */
            public int is_default;
            public int area_id;
            public int is_delete;
            public String details;
        }

        /**
         * Money fields such as money and limit_money are Strings, while status, coupon_type,
         * closed and num are ints.
         */
        public static class CouponBean {
            public String create_time;
            public String id;
            public String end_time;
            public int status;
            public String bg_time;
            public int coupon_type;
            public String limit_money;
            public String admin_id;
            public String coupon_id;
            public String details;
            public String range_type;
            public String money;
            public String coupon_name;
            public String introduce;
            public String photo;
            public int closed;
            public int num;
            public String limit_num;
        }
    }
}
