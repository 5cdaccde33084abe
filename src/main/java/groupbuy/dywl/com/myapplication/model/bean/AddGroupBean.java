/*
 * Holds a response carrying a single hx_id string.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class AddGroupBean extends BaseResponseBean {

    public String hx_id;

}
