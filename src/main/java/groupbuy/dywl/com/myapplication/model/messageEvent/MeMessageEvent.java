/*
 * Event with no data; receivers react to its type alone.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 文件说明：我的页面状态
 */

public class MeMessageEvent {

    public MeMessageEvent() {
    }
}
