/*
 * Friend message list response with status, msg and entries that pair sender and user ids with a
 * message, time and headimg.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class FriendBean {

    public String msg;
    public int status;
    public List<ListBean> list;

    public static class ListBean {

        public String msglistid;
        public String userid;
        public String sendid;
        public String msg;
        public String time;
        public String headimg;
        public String type;
        /**
         * msgnumber is the only int; isread and type stay strings.
         */
        public int msgnumber;
        public String nickname;
        public String isread;
        public String property;
    }
}
