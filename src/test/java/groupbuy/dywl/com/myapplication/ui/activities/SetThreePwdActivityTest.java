/*
 * Exercises the password screen for a freshly bound third-party account. The helper opens it with
 * the extras the bind step passes: login state 3, the third-party account, the user id and the
 * bind token. A valid password must first go to the set-password endpoint with that id and token,
 * and then a login with state 3, the same account and type 1 must follow. A refused login's
 * message is toasted, while a too-short password is refused locally with no request.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The password for a new third-party account: set with the bind's token, then the login. */
public class SetThreePwdActivityTest extends ShopServerTest {

    /**
     * Every test starts the screen through here so both see the same bind extras. intent_id
     * becomes the userID field and intent_data the token field of the set-password request.
     */
    private static SetThreePwdActivity start() {
        // As BindPhoneViewModel opens it after a WeChat bind (login type 1 gives state 3).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetThreePwdActivity.class);
        intent.putExtra("state", 3);
        intent.putExtra("account", "wx-openid");
        intent.putExtra("intent_id", "u77");
        intent.putExtra("intent_data", "bind-token");
        return startScreen(SetThreePwdActivity.class, intent);
    }

    @Test
    public void setsThePasswordThenLogsIn() {
        server.reply("/apiv200/user/setpsd", "{\"status\":\"1\",\"msg\":\"\"}");
        // The login reply is a refusal with status 0, so its msg surfacing as the latest toast
        // proves the login followed the password step.
        server.reply("/apiv200/Login/login", "{\"status\":\"0\",\"msg\":\"账号已冻结\"}");
        SetThreePwdActivity screen = start();

        ((EditText) screen.findViewById(R.id.et_pwd)).setText(" abc12345 ");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        ShopServer.Request set = server.lastRequest("/apiv200/user/setpsd");
        assertEquals("u77", set.form.get("userID"));
        assertEquals("bind-token", set.form.get("token"));
        // The spaces typed around the password are trimmed: " abc12345 " is sent as abc12345.
        assertEquals("abc12345", set.form.get("psd"));
        ShopServer.Request login = server.lastRequest("/apiv200/Login/login");
        // The login reuses the opening extras: state 3 goes as the string "3" and the account as
        // wx-openid, with type 1.
        assertEquals("3", login.form.get("state"));
        assertEquals("wx-openid", login.form.get("account"));
        assertEquals("1", login.form.get("type"));
        assertEquals("账号已冻结", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortPasswordIsRefusedWithoutRequest() {
        SetThreePwdActivity screen = start();

        ((EditText) screen.findViewById(R.id.et_pwd)).setText("abc");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        // "abc" has 3 characters, below the 6 to 20 the toast names, so the check stops before any
        // request. lastRequest gives null for a path never called.
        assertEquals("密码必须为6-20位字符", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/user/setpsd"));
    }
}
