/*
 * Covers the change-pay-password screen. enter() fills the old, new and repeated password, taps
 * tv_ok and settles. Each test then checks the changecode request the server recorded, the latest
 * toast, and whether the screen closed. Valid input sends userid, oldcode, newcode and type "1",
 * and the screen closes on status 1 with the server's msg. Invalid input is refused locally with
 * no request. A status 0 reply shows its msg and keeps the screen open.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 修改支付密码: the old and the new password go to the server; bad input is refused first. */
public class PaySetPwd1ActivityTest extends ShopServerTest {

    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        user.setPay_code("1");
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /**
     * All three fields are set before the click so validation sees them together. settle lets any
     * request finish before the caller asserts.
     */
    private static void enter(PaySetPwd1Activity screen, String old, String pwd, String again) {
        ((EditText) screen.findViewById(R.id.et_oldPwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_newPwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_rePwd)).setText(again);
        screen.findViewById(R.id.tv_ok).performClick();
        settle();
    }

    @Test
    public void sendsOldAndNewPassword() {
        server.reply("/apiv200/user/changecode", "{\"status\":\"1\",\"msg\":\"修改成功\"}");
        PaySetPwd1Activity screen = startScreen(PaySetPwd1Activity.class, new Intent());
        enter(screen, "111111", "222222", "222222");
        ShopServer.Request sent = server.lastRequest("/apiv200/user/changecode");
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("111111", sent.form.get("oldcode"));
        assertEquals("222222", sent.form.get("newcode"));
        // type goes out as "1" alongside the old and new codes.
        assertEquals("1", sent.form.get("type"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badInputIsRefusedBeforeSending() {
        PaySetPwd1Activity screen = startScreen(PaySetPwd1Activity.class, new Intent());
        // Old password left empty: refused with the prompt for the old password.
        enter(screen, "", "222222", "222222");
        assertEquals("请输入原支付密码", ShadowToast.getTextOfLatestToast());
        // Four digits fail the six-digit rule; the expected text matches the screen's wording as
        // shown.
        enter(screen, "111111", "2222", "2222");
        assertEquals("密码必须为6为数字", ShadowToast.getTextOfLatestToast());
        // Six digits with a different repeat fail only the match check.
        enter(screen, "111111", "222222", "333333");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // No request reached changecode in any of the three cases.
        assertNull(server.lastRequest("/apiv200/user/changecode"));
    }

    @Test
    public void wrongOldPasswordStaysOnScreen() {
        server.reply("/apiv200/user/changecode", "{\"status\":\"0\",\"msg\":\"原密码错误\"}");
        PaySetPwd1Activity screen = startScreen(PaySetPwd1Activity.class, new Intent());
        enter(screen, "999999", "222222", "222222");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
