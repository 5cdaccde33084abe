/*
 * Event with no data; receivers react to its type alone.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 文件说明：作者详情页 信息通知刷新 关注
 */

public class MakerMessageEvent {

    public MakerMessageEvent() {

    }
}
