/*
 * Code list response with status and msg; each entry links a tuan_id to a code, code_id, title,
 * end_date and is_used, all strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class GroupBuyBean {

    public String msg;
    public int status;
    public List<ListBean> list;

    public static class ListBean {
        public String tuan_id;
        public String code;
        public String title;
        public String end_date;
        public String is_used;
        public String code_id;
    }
}
