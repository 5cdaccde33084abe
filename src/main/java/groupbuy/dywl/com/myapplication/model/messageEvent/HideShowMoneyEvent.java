/*
 * Event carrying a show or hide flag as the public field isShow.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * 文件说明：隐藏、显示投资账户余额
 */

public class HideShowMoneyEvent {

    public boolean isShow;

    public HideShowMoneyEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
