package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

/**
 * Reply listing the areas of a city, each with its business districts, for the area filter of the
 * search and category screens.
 */
public class SearchCityAreaBean extends BaseResponseBean {

    private List<ListItem> list;

    public List<ListItem> getList() {
        return list;
    }

    /**
     * An area and its business districts.
     */
    public static class ListItem {
        private String area_id;
        private String area_name;
        /**
         * Null for rows made with the one-argument constructor, so check it before listing
         * districts.
         */
        private List<BusinessItem> business;

        /**
         * A row without id and business districts, such as the whole-city row.
         */
        public ListItem(String area_name) {
            // area_id stays null for this row.
            this.area_name = area_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public List<BusinessItem> getBusiness() {
            return business;
        }
    }

    /**
     * A business district of an area.
     */
    public static class BusinessItem {
        private String business_id;
        private String business_name;
        private String area_id;

        /**
         * An entry with an empty business id that stands for the whole area.
         */
        public BusinessItem(String business_name, String area_id) {
            // Set to an empty string rather than null, so string calls on it don't throw.
            this.business_id = "";
            this.business_name = business_name;
            this.area_id = area_id;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public String getArea_id() {
            return area_id;
        }
    }
}
