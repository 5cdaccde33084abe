/*
 * Holds a response in three levels: list holds my_ranking and a list of other entries. my_ranking
 * wraps a NicknameBean of user fields, plus ranking and counts as strings, so ordering or
 * comparing them needs parsing first.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class WeekBean extends BaseResponseBean {



    public ListBean list;

    public static class ListBean {

        public MyRankingBean my_ranking;
        public List<OtherBean> other;

        public static class MyRankingBean {
            /**
             * An object here, unlike OtherBean, where nickname is a plain string beside the other
             * user fields.
             */
            public NicknameBean nickname;
            public String ranking;
            public String counts;

            public static class NicknameBean {
                public String realname;
                public String userid;
                public String headimg;
                public String nickname;
                public String phone;
            }
        }

        public static class OtherBean {

            public String userID;
            public String pid;
            public String counts;
            public String phone;
            public String headimg;
            public String nickname;
            public String realname;
        }
    }
}
