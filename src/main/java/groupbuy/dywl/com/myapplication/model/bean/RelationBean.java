/*
 * Reply holder with status, msg and a list object that groups users into six buckets (city,
 * terminal, parent, province, merchant, county), each a list of entries with nickname, userid and
 * headimg strings; industry is left untyped.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class RelationBean {

    public ListBean list;
    public String msg;
    public int status;


    public static class ListBean {
        public List<CityBean> city;
        public List<TerminalBean> terminal;
        public List<ParentBean> parent;
        public List<ProvinceBean> province;
        public List<MerchantBean> merchant;
        public List<CountyBean> county;
        /**
         * Declared as List<?>, so its elements carry no usable type and callers must cast them or
         * only count them.
         */
        public List<?> industry;

        /**
         * The six nested classes have identical fields but are distinct types, so an entry from
         * one bucket cannot be passed where another bucket's type is expected.
         */
        public static class CityBean {

            public String nickname;
            public String userid;
            public String headimg;
        }

        public static class TerminalBean {

            public String nickname;
            public String userid;
            public String headimg;
        }

        public static class ParentBean {

            public String nickname;
            public String userid;
            public String headimg;
        }

        public static class ProvinceBean {

            public String nickname;
            public String userid;
            public String headimg;
        }

        public static class MerchantBean {

            public String nickname;
            public String userid;
            public String headimg;
        }

        public static class CountyBean {

            public String nickname;
            public String userid;
            public String headimg;
        }
    }

}
