/*
 * Holds a response with a single ListBean of user profile strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class UserInfoBean extends BaseResponseBean {



    public ListBean list;

    public static class ListBean {

        public String userID;
        public String phone;
        public String headimg;
        public String nickname;
        public String account;
        public String realname;
    }
}
