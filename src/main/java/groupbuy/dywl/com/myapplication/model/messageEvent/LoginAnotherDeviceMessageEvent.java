/*
 * Event with a public int type that the existing comment defines as 0 for foreground and 1 for
 * background.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

public class LoginAnotherDeviceMessageEvent {

    /**
     * 当前应用状态 0 前台，1后台
     */
    public int type;


}
