/*
 * Models named groups of users, with a count and a UI click flag on each group. It declares its
 * own status and msg instead of extending BaseResponseBean.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class MsgGroupsBean {
    public int status;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {
        public String name;
        public int num;
        /**
         * Defaults to false.
         */
        public boolean isClick;
        public List<UserBean> value;
    }

    /**
     * Declared directly inside MsgGroupsBean, not inside ListBean, and used as the element type of
     * each group's value list.
     */
    public static class UserBean {
        public String userid;
        public String headimg;
        public String nickname;
    }
}
