/*
 * Event carrying the int is_first as a public field set by the constructor.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 是否是首购
 */
public class FirstBuyEventMessage {
    public FirstBuyEventMessage(int is_first) {
        this.is_first = is_first;
    }

    public int is_first;
}
