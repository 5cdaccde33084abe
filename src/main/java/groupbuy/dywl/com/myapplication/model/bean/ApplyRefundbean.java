/*
 * Holds a response whose list carries two lists: codes with their real_money values, and refund
 * reasons. Each entry has a mutable isClick flag.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

/**
 * Describe:申请退款原因
 */

public class ApplyRefundbean extends BaseResponseBean {

    public ListBean list;

    public  static class ListBean {
        public List<CodeListBean> code_list;
        public List<ReasonListBean> reason_list;

        public static class CodeListBean {
            public String code_id;
            public String code;
            public long real_money;
            /**
             * Starts false, and no code in this class sets it.
             */
            public  boolean isClick;
        }

        public static class ReasonListBean {
            public String reason_id;
            public String content;
            public  boolean isClick;
        }
    }
}
