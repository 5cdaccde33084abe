/*
 * Points history response with status, msg and entries holding id, note, time and integral, all
 * strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class JiFenBean {
    public String msg;
    public int status;
    public List<ListBean> list;

    public static class ListBean {
        public String id;
        public String note;
        public String time;
        public String integral;
    }
}
