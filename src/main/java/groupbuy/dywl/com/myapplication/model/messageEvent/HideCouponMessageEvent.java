/*
 * Event carrying a String code as a public field set by the constructor.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 扫码用券成功或失败隐藏验证券页面
 */
public class HideCouponMessageEvent {
    public HideCouponMessageEvent(String code) {
        this.code = code;
    }

    public String code;
}
