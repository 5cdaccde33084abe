/*
 * Single-record response: list is one ListBean whose fields are strings except the int level and
 * the string list cityname.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class DaiLiOederBean {

    public ListBean list;
    public String msg;
    public int status;

    public static class ListBean {

        public String voucherid;
        public String userid;
        public String relationid;
        public String prealname;
        public String indname;
        public String fees;
        public String oriprice;
        public String time;
        public String ordernum;
        public String status;
        public int level;
        /**
         * Expects a JSON array of plain strings; an array of objects here would fail parsing.
         */
        public List<String> cityname;


    }
}
