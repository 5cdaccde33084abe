/*
 * Event carrying the public flag isOnRefresh, set by the constructor.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * Activity Result 刷新地址信息
 */

public class RequestLocationMessageEvent {
    public RequestLocationMessageEvent(boolean isOnRefresh) {
        this.isOnRefresh = isOnRefresh;
    }

    public boolean isOnRefresh;
}
