/*
 * Four-level tree of regions decoded by Gson: each level repeats cityid, pid, ischoose, type and
 * name, and the key _child leads to the next level down.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.google.gson.annotations.SerializedName;
import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class DailiCityBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {

        public String cityid;
        public String pid;
        public String ischoose;
        public String type;
        public String name;
        /**
         * Every level maps the same JSON key _child to a differently named list, Province, then
         * Cities, then Area, so the depth is fixed by these classes and any children below the
         * fourth level are ignored.
         */
        @SerializedName("_child")
        public List<ChildBeanXX> Province;

        public static class ChildBeanXX {

            public String cityid;
            public String pid;
            public String ischoose;
            public String type;
            public String name;
            @SerializedName("_child")
            public List<ChildBeanX> Cities;

            public static class ChildBeanX {

                public String cityid;
                public String pid;
                public String ischoose;
                public String type;
                public String name;
                @SerializedName("_child")
                public List<ChildBean> Area;

                /**
                 * Leaf level, with no _child mapping.
                 */
                public static class ChildBean {

                    public String cityid;
                    public String pid;
                    public String ischoose;
                    public String type;
                    public String name;
                }
            }
        }
    }
}
