/*
 * Models a response whose single list object holds one user record and a list of tasks. The user
 * record nests a rank record. Most values are held as strings, and only a few flags and counters
 * are typed as int.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class MakerBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean{
        /**
         * A single object, unlike task, which is a list.
         */
        public UserBean user;
        public List<TaskBean> task;

        public static class UserBean{
            public String realname;
            public String nickname;
            public String userID;
            public String phone;
            public String sex;
            public String type;
            public String pid;
            public String level;
            public String level_name;
            public String token1;
            /**
             * integral, level, empirical_value and the other numeric-sounding fields are Strings,
             * so callers must parse them before doing arithmetic.
             */
            public String integral;
            public String empirical_value;
            public String proportion;
            public String industryid;
            public String cityid;
            public String cityname;
            public String attestation;
            public String suser;
            public String register_time;
            public String headimg;
            public String expire_time;
            public String status;
            public String is_approve;
            /**
             * Typed as Object, so whatever arrives under location stays untyped and callers must
             * check its runtime type before use.
             */
            public Object location;
            public RankBean rank;
            /**
             * One of the few int fields on the user; it defaults to 0 when the key is absent.
             */
            public int is_dredge;

            public static class RankBean{
                public int id;
                public String level;
                public String name;
                /**
                 * value_bellow and value_up are both Strings, so comparisons across a range need
                 * parsing first.
                 */
                public String value_bellow;
                public String value_up;
                public String icon;
                public String admin_id;
            }
        }

        public static class TaskBean{
            public String taskID;
            public String value;
            public String number;
            public String title;
            public String icon;
            public String classify;
            public String is_del;
            /**
             * type, is_finish and form are ints while the other task fields are Strings; missing
             * keys leave these at 0.
             */
            public int type;
            public String end_time;
            public int is_finish;
            public String orderby;
            public int form;
        }
    }
}
