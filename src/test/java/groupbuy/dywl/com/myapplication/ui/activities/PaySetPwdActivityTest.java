/*
 * Covers the set-pay-password screen with a user whose pay code is "0". enter() fills both fields,
 * taps tv_true and settles. The tests then read the recorded setcode request, the latest toast and
 * the stored user's pay code. On status 1 the app shows its own 设置密码成功 rather than the server's
 * msg, stores pay code "1" and closes. A status 0 reply shows its msg and leaves the code at "0".
 * Five digits or a mismatched repeat are refused before any request.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 设置支付密码: six matching digits are sent to the server, which marks the user's pay code set. */
public class PaySetPwdActivityTest extends ShopServerTest {

    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        user.setPay_code("0");
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static void enter(PaySetPwdActivity screen, String pwd, String again) {
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_rpwd)).setText(again);
        screen.findViewById(R.id.tv_true).performClick();
        settle();
    }

    @Test
    public void sendsPasswordAndStoresPayCode() {
        // The server's msg is "ok", but the toast expected below is the app's own success text.
        server.reply("/apiv200/user/setcode", "{\"status\":\"1\",\"msg\":\"ok\"}");
        PaySetPwdActivity screen = startScreen(PaySetPwdActivity.class, new Intent());
        enter(screen, "123456", "123456");
        ShopServer.Request sent = server.lastRequest("/apiv200/user/setcode");
        assertEquals("10086", sent.form.get("userid"));
        // The token is sent with the userid, both taken from the stored user.
        assertEquals("token-abc", sent.form.get("token"));
        assertEquals("123456", sent.form.get("code"));
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        // A successful set writes pay code "1" back to the stored user.
        assertEquals("1", GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortOrMismatchedPasswordIsNotSent() {
        PaySetPwdActivity screen = startScreen(PaySetPwdActivity.class, new Intent());
        // Five digits fail the length rule; the next call passes length and fails only the match.
        enter(screen, "12345", "12345");
        assertEquals("密码必须为6位数字", ShadowToast.getTextOfLatestToast());
        enter(screen, "123456", "654321");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached setcode.
        assertNull(server.lastRequest("/apiv200/user/setcode"));
    }

    @Test
    public void refusalKeepsPayCodeUnset() {
        server.reply("/apiv200/user/setcode", "{\"status\":\"0\",\"msg\":\"密码过于简单\"}");
        PaySetPwdActivity screen = startScreen(PaySetPwdActivity.class, new Intent());
        enter(screen, "111111", "111111");
        assertEquals("密码过于简单", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the stored pay code at "0".
        assertEquals("0", GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code());
    }
}
