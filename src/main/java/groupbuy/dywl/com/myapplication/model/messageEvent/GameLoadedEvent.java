/*
 * Event with one flag, isGameOff, fixed at construction and read through isGameOff.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 文件说明：页面加载之后的消息体
 */

public class GameLoadedEvent {
    private boolean isGameOff = false;

    /**
     * Keeps the field initializer's value, false.
     */
    public GameLoadedEvent() {

    }

    public GameLoadedEvent(boolean isGameOff) {
        this.isGameOff = isGameOff;
    }

    public boolean isGameOff() {
        return isGameOff;
    }


}
