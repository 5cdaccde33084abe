package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

/**
 * Reply to the WeChat payment of an order; the app reads only its status and message.
 */
public class WechatPayBean extends BaseResponseBean {

}
