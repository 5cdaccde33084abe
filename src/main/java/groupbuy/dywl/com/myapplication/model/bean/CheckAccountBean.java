package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

/**
 * Reply to the account check before a transfer: the account found, under list.
 */
public class CheckAccountBean extends BaseResponseBean {

    /**
     * Null when the reply has no list object. Callers read its public fields directly.
     */
    public ListBean list;

    public static class ListBean {
        public String userID;
        public String account;
        public String nickname;
        public String headimg;
    }
}
