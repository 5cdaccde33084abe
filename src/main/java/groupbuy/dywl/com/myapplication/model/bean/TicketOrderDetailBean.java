/*
 * Response model whose list is one order detail: order, goods, payment, delivery and kill ids and
 * states, a nested coupon, an address object and an address_list. Unlike TicketListBean, the
 * coupon here holds numeric fields such as money and limit_money as ints.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class TicketOrderDetailBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {

        public int integral;
        public int is_delete;
        public int order_status;
        public int order_type;
        public String send_firm;
        public int order_id;
        public int postage;
        public int address_id;
        public int user_id;
        public String order_num;
        public int kill_id;
        public CouponBean coupon;
        public int goods_type;
        public int goods_id;
        public int pay_time;
        public int pay_type;
        public int create_time;
        public String delivery_number;
        public int delivery_type;
        /**
         * send_time is a string while pay_time and create_time are ints.
         */
        public String send_time;
        public AddressBean address;
        public String record_id;
        public List<AddressListBean> address_list;

        public static class CouponBean {
            public String details;
            public int create_time;
            public int closed;
            public String coupon_name;
            public String photo;
            public int status;
            public String introduce;
            public int coupon_id;
            public int num;
            public int limit_num;
            public int limit_money;
            public int coupon_type;
            public int end_time;
            public int range_type;
            public int id;
            public int money;
            public int bg_time;
            public int admin_id;

        }

        /**
         * Declares no fields, so an address object keeps no data; address details come from
         * address_list entries.
         */
        public static class AddressBean {
        }
        public static class AddressListBean {
            public int address_id;
            public int user_id;
            public String province_id;
            public String area_id;
            public String city_id;
            public String address_name;
            public String details;
            /**
             * zip_code is an int here but a string in ShippingAddressBean, so the two address
             * types cannot share zip handling directly.
             */
            public int zip_code;
            public String name;
            public String phone;
            public String create_time;
            public String street_id;
            public int is_delete;
            public int is_default;
        }
    }
}
