/*
 * Result of a coupon code operation: list is one private ListBean reached through getList and
 * setList. Gson writes private fields directly through reflection, so the JSON key list fills the
 * field without calling the setter, and the ListBean fields fill the same way. Every ListBean
 * field is a String, numeric ones such as integral and used_time included, so callers convert them
 * as needed.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class CouponsResultBean extends BaseResponseBean {

    /**
     * Null when the response has no list key, so check getList before reading its fields.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }


    public static class ListBean {

        private String code;
        private String order_num;
        private String shop_name;
        private String tuan_name;
        private String used_time;
        private String integral;
        private String code_id;
        /**
         * Declared after the other fields while its accessors come first; order has no effect on
         * Gson, which matches by field name.
         */
        private String return_status;

        /**
         * Plain accessor pair like the rest; none of them validate or convert the stored string.
         */
        public String getReturn_status() {
            return return_status;
        }

        public void setReturn_status(String return_status) {
            this.return_status = return_status;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getTuan_name() {
            return tuan_name;
        }

        public void setTuan_name(String tuan_name) {
            this.tuan_name = tuan_name;
        }

        public String getUsed_time() {
            return used_time;
        }

        public void setUsed_time(String used_time) {
            this.used_time = used_time;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getCode_id() {
            return code_id;
        }

        public void setCode_id(String code_id) {
            this.code_id = code_id;
        }
    }
}
