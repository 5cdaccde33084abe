package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

/**
 * Reply listing the accounts the user transferred to lately.
 */
public class RecentlyAccountBean extends BaseResponseBean {

    /**
     * Same fields as CheckAccountBean.ListBean but a separate class. Null when absent.
     */
    public List<ListBean> list;

    public static class ListBean {
        public String userID;
        public String account;
        public String nickname;
        public String headimg;
    }
}
