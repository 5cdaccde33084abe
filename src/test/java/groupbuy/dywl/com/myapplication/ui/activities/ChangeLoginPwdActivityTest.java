/*
 * Checks ChangeLoginPwdActivity for a user whose phone is stored. The screen shows the phone
 * masked, asks the code endpoint to text that phone, submits the phone, new password and code to
 * the change-password endpoint, and closes on success. Checks on the two password fields run on
 * the device and stop a submit before any request is sent.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A new login password for the bound phone, opened from ManageAccountSafeActivity. */
public class ChangeLoginPwdActivityTest extends ShopServerTest {

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        // An 11-digit phone, shown on screen as its first three and last four digits with four
        // stars between them.
        user.setPhone("13812345678");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void sendsTheNewPasswordWithTheCodeAndCloses() {
        server.reply("/apiv200/User/changepassword", "{\"status\":\"1\",\"msg\":\"修改成功\"}");
        ChangeLoginPwdActivity screen = start();
        assertEquals("138****5678", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        // type fills the password, the repeat and the code, in that order.
        type(screen, "abc123", "abc123", "246810");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/User/changepassword");
        // The phone sent comes from the stored user, not from any field on the screen.
        assertEquals("13812345678", sent.form.get("phone"));
        assertEquals("abc123", sent.form.get("password"));
        assertEquals("246810", sent.form.get("verification"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void codeRequestGoesToTheStoredPhone() {
        server.reply("/apiv200/Login/sendnote", "{\"status\":\"1\",\"msg\":\"验证码已发送\"}");
        ChangeLoginPwdActivity screen = start();
        screen.findViewById(R.id.tv_code).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/Login/sendnote");
        assertEquals("13812345678", sent.form.get("phone"));
        // This screen sends type 2 on the code request.
        assertEquals("2", sent.form.get("type"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesMismatchedAndShortPasswords() {
        ChangeLoginPwdActivity screen = start();
        // The toast is read without settle(), because these checks run at the click, before any
        // request.
        type(screen, "abc123", "abc124", "246810");
        screen.findViewById(R.id.btn_true).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // Five characters is one short of the 6 to 20 range the toast names, even though the two
        // entries now match.
        type(screen, "abc12", "abc12", "246810");
        screen.findViewById(R.id.btn_true).performClick();
        assertEquals("密码必须为6-20位", ShadowToast.getTextOfLatestToast());
        // settle() before the final check makes sure neither click has queued a late request.
        settle();
        assertNull(server.lastRequest("/apiv200/User/changepassword"));
    }

    /**
     * Sets all three fields, so each call replaces what the previous call typed.
     */
    private static void type(ChangeLoginPwdActivity screen, String pwd, String rePwd, String code) {
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_rpwd)).setText(rePwd);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
    }

    private static ChangeLoginPwdActivity start() {
        return startScreen(ChangeLoginPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeLoginPwdActivity.class));
    }
}
