/*
 * Models a list of task records with status, counters and timestamps.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class MyTaskBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean{
        public String user_taskid;
        public String userid;
        public String taskid;
        public int is_finish;
        /**
         * time, last_time and finish_time are longs, while value stays a String.
         */
        public long time;
        public int type;//1打卡任务，2达成任务
        public String value;
        /**
         * sum and number are separate int counters, both 0 when absent.
         */
        public int sum;
        public long last_time;
        public long finish_time;
        public int number;
    }
}
