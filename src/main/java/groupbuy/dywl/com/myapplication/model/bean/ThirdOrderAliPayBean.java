/*
 * Response model where list is a single string, returned with an order_id and notify_url.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class ThirdOrderAliPayBean extends BaseResponseBean {

    public String list;
    public String order_id;
    public String notify_url;
}
