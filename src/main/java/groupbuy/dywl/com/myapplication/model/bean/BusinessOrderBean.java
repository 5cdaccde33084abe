/*
 * Declares its own status and msg instead of extending BaseResponseBean, plus a list of order
 * records. Every field of those records, including ispay, level and isdel, is a string.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class BusinessOrderBean  {

    public int status;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {
        public String name;
        public String ordernum;
        public String userid;
        public String relationid;
        public String ispay;
        public String level;
        public String isdel;
        public String city;
        public String industry;
    }
}
