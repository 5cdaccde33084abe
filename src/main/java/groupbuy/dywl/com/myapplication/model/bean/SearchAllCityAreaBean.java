/*
 * Reply model for a city's districts, parsed from the server's JSON: the list holds each district,
 * and each district's _child list holds its sub-districts. Both levels carry the same three
 * values, a PID, a name and a cityID, and the app reads them through getters only.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

/**
 * Reply listing the districts of a city, each with its sub-districts, for the area filter of the
 * search and category screens.
 */
public class SearchAllCityAreaBean extends BaseResponseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A district and its sub-districts.
     */
    public static class ListBean {
        private String PID;
        private String name;
        private String cityID;
        /**
         * Stays null when the JSON has no _child and for rows built with the constructor, so
         * callers must check it before iterating.
         */
        private List<ChildCityBean> _child;

        /**
         * Builds a district row without sub-districts; get_child() returns null for such a row.
         */
        public ListBean(String PID, String name, String cityID) {
            this.PID = PID;
            this.name = name;
            this.cityID = cityID;
        }

        public String getPID() {
            return PID;
        }

        public String getName() {
            return name;
        }

        public String getCityID() {
            return cityID;
        }

        public List<ChildCityBean> get_child() {
            return _child;
        }
    }

    /**
     * A sub-district.
     */
    public static class ChildCityBean {
        private String PID;
        private String name;
        private String cityID;

        /**
         * Builds a sub-district row from the same three values as a district row.
         */
        public ChildCityBean(String PID, String name, String cityID) {
            this.PID = PID;
            this.name = name;
            this.cityID = cityID;
        }

        public String getPID() {
            return PID;
        }

        public String getName() {
            return name;
        }

        public String getCityID() {
            return cityID;
        }
    }
}
