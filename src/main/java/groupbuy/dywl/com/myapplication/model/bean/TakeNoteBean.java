/*
 * Response model with an int count beside a list of entries carrying a long register_time plus
 * realname, nickname, userid, account and phone strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class TakeNoteBean extends BaseResponseBean {

    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public long register_time;
        public String realname;
        public String nickname;
        public String userid;
        public String account;
        public String phone;
    }
}
