/*
 * Group lookup response with one group object in list and a top-level int is_in beside it.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class JoinGroupBean extends BaseResponseBean {

    public ListBean list;
    /**
     * Sits on the response, not inside list, so Gson fills it even when list is null.
     */
    public int is_in;

    public static class ListBean {
        public String groupsid;
        public String name;
        public String img;
        public String owner;
        public String notice;
        public String existing;
        public String maxmember;
        public String invites;
        public String extend;
        public String time;
        public String description;
        public String hx_id;
    }
}
