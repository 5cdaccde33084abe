/*
 * Response model whose list carries refund entries; each entry holds its refund_money, refund_way
 * and time as strings, plus a nested tuan_code list whose codes each carry a refund_id of their
 * own.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

@SuppressWarnings("All")
public class RefundResultBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {

        public String refund_money;
        public String refund_id;
        public String refund_way;
        public String time;
        public List<TuanCodeBean> tuan_code;

        public static class TuanCodeBean {

            public String code;
            public String refund_id;
            public String code_id;
        }
    }
}
