/*
 * Models a message listing that declares its own status and msg fields instead of extending
 * BaseResponseBean. The list object pairs one info record with a list of message entries.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class MessageBean {
    public int status;
    public String msg;
    public ListBean list;

    public static class ListBean {
        /**
         * A single record beside msglist, not one per message.
         */
        public InfoBean info;
        public List<MsglistBean> msglist;

        public static class InfoBean {
            public String userid;
            public String nickname;
            public String headimg;
        }

        public static class MsglistBean {
            public int type;// 1销售 2普通会员 3营销者 4代理商
            public String sendid;//发送消息id
            public String userid;//目标id
            public String msglistid;
            public String time;
            public String msg;
            /**
             * isread is a String, not a boolean, so callers compare its text.
             */
            public String isread;
            public String property;
        }
    }
}
