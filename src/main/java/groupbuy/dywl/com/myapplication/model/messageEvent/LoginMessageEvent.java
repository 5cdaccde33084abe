/*
 * Event carrying two login flags. Both default to false, and the setters return this so they can
 * be chained.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

public class LoginMessageEvent {
    private boolean isLoginSuccess;
    private boolean isNeedLogout;

    public boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    /**
     * Returns this, so setLoginSuccess(true).setNeedLogout(false) builds the event in one
     * expression.
     */
    public LoginMessageEvent setLoginSuccess(boolean loginSuccess) {
        isLoginSuccess = loginSuccess;
        return this;
    }

    public boolean isNeedLogout() {
        return isNeedLogout;
    }

    public LoginMessageEvent setNeedLogout(boolean needLogout) {
        isNeedLogout = needLogout;
        return this;
    }
}
