/*
 * Serializable holder of addr, lat, lng and several id strings, so it can travel through Java
 * serialization as one object.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.io.Serializable;

public class SellerBean implements Serializable {

    public String area_id;
    public String addr;
    public String lat;
    public String business_id;
    public String lng;
    public String industry_id;
    public String city_id;
}
