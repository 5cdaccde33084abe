/*
 * Event with no data; receivers react to its type alone.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 文件说明：搜索
 */

public class SearchMessageEvent {

    public SearchMessageEvent() {
    }
}
