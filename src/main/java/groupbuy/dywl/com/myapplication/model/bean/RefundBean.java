/*
 * Carries a single refund_id string.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class RefundBean extends BaseResponseBean {

    public String refund_id;
}
