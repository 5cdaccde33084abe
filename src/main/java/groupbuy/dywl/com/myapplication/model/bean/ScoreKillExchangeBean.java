/*
 * Response model whose list is one object holding only an order_id string.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class ScoreKillExchangeBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {

        public String order_id;
    }
}
