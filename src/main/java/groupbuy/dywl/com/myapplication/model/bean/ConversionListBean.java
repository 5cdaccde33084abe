/*
 * Message overview response: list is one object holding a friend_msg summary, a system_msg summary
 * and a usermsg list of per-user entries.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class ConversionListBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {


        public FriendMsgBean friend_msg;
        public SystemMsgBean system_msg;
        public List<UsermsgBean> usermsg;

        /**
         * FriendMsgBean and SystemMsgBean have identical fields but stay separate types, so code
         * handling both must read each one on its own.
         */
        public static class FriendMsgBean {
            /**
             * An int, unlike isdel in UsermsgBean, which is a String.
             */
            public int is_red;
            public String msg;
            public String time;
        }
        public static class SystemMsgBean {
            public int is_red;
            public String msg;
            public String time;
        }

        public static class UsermsgBean {
            public String nickname;
            public String msg;
            public String isdel;
            public String img;
            public String time;
            public String sendid;
            public String userid;
        }
    }
}
