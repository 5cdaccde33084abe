/*
 * Response model pairing a pid and username with one list object that holds friend and task lists.
 * Friend entries are Serializable and compute their sort letter from nickname through PinyinUtils.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.common.utils.PinyinUtils;

import java.io.Serializable;
import java.util.List;

public class TaskInfoBean extends BaseResponseBean {

    public int pid;
    public String username;
    public ListBean list;

    public static class ListBean {

        public List<FriendBean> friend;
        public List<TaskBean> task;


        public static class FriendBean implements Serializable {
            public String pid;
            public String userID;
            public String nickname;
            public String phone;
            public String realname;
            public String headimg;
            /**
             * Overwritten on each getSortLetters call, so reading the field directly gives the
             * last computed or received value.
             */
            public String sortLetters;

            public String getSortLetters() {
                // Recomputed from nickname on every call rather than cached, so a changed nickname
                // shows up on the next call.
                sortLetters = PinyinUtils.getSortLetter(nickname);
                return sortLetters;
            }
        }

        public static class TaskBean {
            public int type;
            public String ids;
            public int value;
            public String title;
            public String is_finish;
            public String sum;
            public String number;
            public String taskID;
            public String userID;
            public String user_taskid;
            public String last_time;
            public long time;
            public long finish_time;
        }
    }
}
