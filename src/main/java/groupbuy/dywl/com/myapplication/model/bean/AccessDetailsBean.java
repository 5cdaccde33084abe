/*
 * Holds a response carrying a list of comment records; each ListBean nests the commenting user as
 * a UserBean and the comment's pictures as a list of PicBean.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

/**
 * Describe:评论信息
 */

public class AccessDetailsBean extends BaseResponseBean  {

    public List<ListBean> list;

    public static class ListBean {
        public String  comment_id;
        public String shop_id;
        public String userID;
        public String contents;
        /**
         * The only numeric field in ListBean. The score and the ids stay strings, so any
         * arithmetic on them needs parsing first.
         */
        public long create_time;
        public String read;
        public String reply;
        public UserBean user;
        public String score;
        public String order_id;
        public List<PicBean> pic;

        public static class UserBean {
            public String headimg;
            public String nickname;
            public String userID;
        }

        public static class PicBean {
            public String id;
            public String comment_id;
            public String url;
        }
    }
}
