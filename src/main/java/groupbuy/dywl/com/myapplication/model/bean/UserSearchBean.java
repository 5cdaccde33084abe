/*
 * Holds a response with a list of user entries, each with phone, names, account, userID and img
 * strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class UserSearchBean extends BaseResponseBean{



    public List<ListBean> list;

    public static class ListBean {

        public String phone;
        public String nickname;
        public String account;
        public String realname;
        public String userID;
        public String img;
    }
}
