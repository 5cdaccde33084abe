/*
 * Event with no data; receivers react to its type alone.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 文件说明：IM 联系人状态监听
 */

public class IMContactMessageEvent {
    public IMContactMessageEvent() {
    }
}
