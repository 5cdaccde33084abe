/*
 * Flat category list response: status, msg and a list of categories whose fields all arrive as
 * strings, with no nested children.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class ClassListBean {

    public int status;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {

        public String cate_id;
        public String cate_name;
        public String is_hot;
        public String parent_id;
        public String rate;
        public String orderby;
    }
}
