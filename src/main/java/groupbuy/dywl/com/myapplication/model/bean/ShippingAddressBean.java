/*
 * Response model whose list holds address entries; each entry is Serializable so it can be handed
 * on through Java serialization, and carries name and phone, province, city, area and street ids,
 * details, zip_code, and int is_default and is_delete flags.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class ShippingAddressBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public int create_time;
        public String phone;
        public String user_id;
        public int is_default;
        public String address_name;
        public int is_delete;
        public String name;
        public String area_id;
        public String city_id;
        public String street_id;
        public String details;
        public String zip_code;
        public String hide_phone;
        public String province_id;
        public String address_id;
    }
}
