/*
 * Gson response model for a city list: list holds all_city as CityListEntity items and hot_city as
 * HotCityBean items, on top of the fields inherited from BaseResponseBean.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.google.gson.annotations.SerializedName;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;

import java.util.List;

public class CityListBean extends BaseResponseBean {
    public ListBean list;

    public static class ListBean {
        public List<CityListEntity> all_city;
        public List<HotCityBean> hot_city;

        public static class HotCityBean {
            public String PID;
            public String area;
            public String city;
            public String cityID;
            public String id;
            public String isChoose;
            public String is_hot;
            public String is_open;
            public String lat;
            public String lng;
            public String name;
            public String num;
            public String orderby;
            public String province;
            /**
             * The JSON key is switch, a reserved word in Java, so the field takes another name and
             * this annotation maps the key back onto it.
             */
            @SerializedName("switch")
            public String switchX;
            public String time;
            /**
             * Only type is an int; every other HotCityBean field, coordinates included, is kept as
             * a String that callers must parse themselves.
             */
            public int type;
        }
    }
}
