/*
 * Gson model for a category response with its own status and msg; each ListBean category carries
 * two lists, child and business, that share the ChildBean shape.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class ClassIFyBean {

    public int status;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {

        public int count;
        public String cate_id;
        public String cate_name;
        public String is_hot;
        public String parent_id;
        public String area_id;
        public String rate;
        public String orderby;
        public String city_id;
        /**
         * child and business are filled from separate JSON keys even though both use ChildBean, so
         * either may be null when its key is absent.
         */
        public List<ChildBean> child;
        public List<ChildBean> business;

        public static class ChildBean {

            public String business_id;
            /**
             * A boolean with no initializer, so it stays false unless the response sends an
             * isClick key.
             */
            public boolean isClick;
            public String business_name;
            public String cate_id;
            public String cate_name;
            public String parent_id;
            public String area_id;
            public String rate;
            public String is_hot;
            public String orderby;
        }
    }
}
