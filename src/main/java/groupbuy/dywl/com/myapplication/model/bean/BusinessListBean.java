/*
 * Holds a response with a list of shop entries, each carrying ids, a name, an address, a phone
 * number, a d string and an int is_host.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class BusinessListBean extends BaseResponseBean {
    public List<ListBean> list;

    public static class ListBean {
        public String pid;
        public String shop_id;
        public String shop_name;
        public String addr;
        public String tel;
        public String d;

        public int is_host;
    }
}
