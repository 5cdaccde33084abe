/*
 * Carries a single pay_code string.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class PayCodeBean extends BaseResponseBean {
    public String pay_code;
}
