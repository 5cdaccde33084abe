/*
 * Response model whose list is one object holding a task, a system string and a task_user list.
 * The task carries long start_time, end_time, now_time and finish_time, so durations come from
 * plain subtraction, e.g. end_time minus now_time.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class TaskProgressBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {

        public TaskBean task;
        public String system;
        public List<TaskUserBean> task_user;

        public static class TaskBean {

            public String number;
            public long end_time;
            public String is_del;
            public String classify;
            public long start_time;
            public long now_time;
            public String title;
            public int is_finish;
            public String value;
            public String icon;
            public long finish_time;
            public String taskID;
            public String orderby;
            public int type;
        }

        public static class TaskUserBean {

            public String userID;
            /**
             * register_time is a long, as in TakeNoteBean.
             */
            public long register_time;
            public String phone;
        }
    }
}
