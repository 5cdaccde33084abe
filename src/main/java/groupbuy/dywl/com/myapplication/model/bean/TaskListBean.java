/*
 * Response model whose list entries describe tasks; most fields are strings, with type and form as
 * ints and is_del and end_time kept as text.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class TaskListBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {

        public String value;
        public String classify;
        public String number;
        public String title;
        public String icon;
        public String taskID;
        public String orderby;
        public int type;
        public int form;
        public String end_time;
        public String is_del;
    }
}
