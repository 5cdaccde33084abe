/*
 * Reply holder whose list entries carry pid, type, cityid, name and ischoose, all as strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class Streetbean {

    public String msg;
    public int status;
    public List<ListBean> list;

    public static class ListBean {

        public String pid;
        public String type;
        public String cityid;
        public String name;
        public String ischoose;
    }
}
