/*
 * Reply holder whose list entries carry userid, number, time, rankingid and nickname, all as
 * strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class ShareListBean {

    public String msg;
    public int status;
    public List<ListBean> list;

    public static class ListBean {

        public String userid;
        public String number;
        public String time;
        public String rankingid;
        public String nickname;
    }
}
