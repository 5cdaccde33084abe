/*
 * Covers the reset-password form. fill writes all four fields, and assertRefused taps next and
 * compares the latest toast, so each validation message is checked in turn without any request. It
 * also covers a refused code request, a successful reset that closes with result code 1, and a
 * refused reset that stays open.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FrogetCodeActivity: what the form refuses, and the password reset. */
public class FrogetCodeRulesTest extends ShopServerTest {

    /**
     * The endpoint the next button posts to once the form passes.
     */
    private static final String RESET = "/apiv200/User/changepassword";

    @Test
    public void formRefusesEachMissingOrWrongField() {
        FrogetCodeActivity screen = startScreen(FrogetCodeActivity.class, new Intent());

        // Each row fills the earlier fields validly so that the next check is the one that fails:
        // empty phone, a seven-digit phone, missing code, a three-character password below the
        // 6-20 range, then mismatched passwords.
        assertRefused(screen, "", "", "", "", "请输入手机号");
        assertRefused(screen, "1381234", "", "", "", "手机号格式错误");
        assertRefused(screen, "13812345678", "", "abc123", "abc123", "请输入验证码");
        assertRefused(screen, "13812345678", "8888", "abc", "abc", "密码必须为6-20位字符");
        assertRefused(screen, "13812345678", "8888", "abc123", "abc124", "两次密码不一致");
        // None of the refused taps reached the reset endpoint.
        assertNull(server.lastRequest(RESET));
    }

    @Test
    public void refusedCodeRequestDoesNotCountDown() {
        server.reply("/apiv200/Login/sendnote", "{\"status\":0,\"msg\":\"该手机号未注册\"}");
        FrogetCodeActivity screen = startScreen(FrogetCodeActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13812345678");
        // The label before the tap, to prove the refusal leaves it unchanged.
        String before = ((TextView) screen.findViewById(R.id.tv_code)).getText().toString();

        screen.findViewById(R.id.tv_code).performClick();
        settle();

        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((TextView) screen.findViewById(R.id.tv_code)).getText().toString());
    }

    @Test
    public void resetSendsTheNewPasswordAndCloses() {
        server.reply(RESET, "{\"status\":\"1\",\"msg\":\"密码修改成功\"}");
        FrogetCodeActivity screen = startScreen(FrogetCodeActivity.class, new Intent());
        fill(screen, "13812345678", "8888", "abc123", "abc123");

        screen.findViewById(R.id.tv_next).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(RESET);
        assertEquals("13812345678", sent.form.get("phone"));
        assertEquals("abc123", sent.form.get("password"));
        assertEquals("8888", sent.form.get("verification"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Result code 1 is set for the calling screen before it finishes.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedResetStays() {
        server.reply(RESET, "{\"status\":\"0\",\"msg\":\"验证码错误\"}");
        FrogetCodeActivity screen = startScreen(FrogetCodeActivity.class, new Intent());
        fill(screen, "13812345678", "1111", "abc123", "abc123");

        screen.findViewById(R.id.tv_next).performClick();
        settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the server refuses.
        assertFalse(screen.isFinishing());
    }

    /**
     * No settle is needed: the refusal toast is expected straight after the click, so validation
     * runs on the click itself.
     */
    private static void assertRefused(FrogetCodeActivity screen, String phone, String code, String pwd, String rePwd,
                                      String message) {
        fill(screen, phone, code, pwd, rePwd);
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * All four fields are overwritten on each call, including with empty strings, so values from
     * an earlier assertRefused do not carry into the next.
     */
    private static void fill(FrogetCodeActivity screen, String phone, String code, String pwd, String rePwd) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_rpwd)).setText(rePwd);
    }
}
