/*
 * Holds a response whose list carries a token, an int type and a userID string in one record.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

/**
 * Describe: 绑定手机后返回userID
 */

public class BindPhoneBean extends BaseResponseBean  {

    public ListBean list;

    public static class ListBean {
        public String token;
        public int type;
        public String userID;
    }
}
