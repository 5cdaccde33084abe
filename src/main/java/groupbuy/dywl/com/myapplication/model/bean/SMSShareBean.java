/*
 * Reply holder with status, msg and a list of entries, each giving headimg, phone and an int
 * status.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class SMSShareBean {

    public String msg;
    public int status;
    public List<ListBean> list;

    public static class ListBean {

        public String headimg;
        public String phone;
        public int status;
    }
}
