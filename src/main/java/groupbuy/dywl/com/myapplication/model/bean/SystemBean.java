package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

/**
 * Response model whose list carries message entries; isClick and isDetel are booleans, while
 * isRead and isDel are ints, so the two groups are tested differently.
 */
public class SystemBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {

        public boolean isClick;
        public int isRead;
        public int sysmessage_id;
        public String time;
        public String title;
        public int user_id;
        public int id;
        public int type;
        public String content;
        public int isDel;
        public int extend1;
        public String icon;
        public boolean isDetel;
    }
}
