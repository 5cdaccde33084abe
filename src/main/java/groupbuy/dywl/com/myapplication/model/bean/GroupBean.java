/*
 * Response listing groups, each entry a flat set of string fields including groupsid, hx_id,
 * owner, notice and the counts existing and maxmember.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class GroupBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {
        public String groupsid;
        public String name;
        public String hx_id;
        public String img;
        public String owner;
        public String notice;
        public String existing;
        /**
         * Counts come as strings, so comparing existing with maxmember needs parsing first.
         */
        public String maxmember;
        public String invites;
        public String extend;
        public String time;
        public String description;

    }
}
