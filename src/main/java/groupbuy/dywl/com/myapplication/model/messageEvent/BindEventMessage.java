package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 绑定手机号码成功
 */
public class BindEventMessage {
}
