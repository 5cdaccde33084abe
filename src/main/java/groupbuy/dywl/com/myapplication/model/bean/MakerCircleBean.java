/*
 * Models a paged list of member entries together with a total count. Each entry carries its own
 * count and a rank record.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class MakerCircleBean extends BaseResponseBean {
    public List<ListBean> list;
    /**
     * The outer count is separate from the count on each entry.
     */
    public int count;

    public static class ListBean {
        public String userID;
        public String realname;
        public String nickname;
        public String phone;
        public String type;
        public String pid;
        /**
         * level is an int here, while MakerBean.UserBean keeps level as a String.
         */
        public int level;
        public String empirical_value;
        public String add_time;
        public String headimg;
        public String cityid;
        public String cityname;
        public String register_time;
        public String is_friend;
        public int count;
        public RankBean rank;

        /**
         * This rank record has rankid and value, unlike MakerBean's RankBean with its id and range
         * fields.
         */
        public static class RankBean {
            public int rankid;
            public String name;
            public String value;
            public String icon;
        }
    }
}
