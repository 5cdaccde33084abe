/*
 * Drives the registration screen. Taps send the SMS code request and the register request, and the
 * form each request sent is checked against the stubbed replies. A successful registration must
 * store the returned user as logged in and close the screen. Bad input or a tapped-off agreement
 * must stop before any register request. A referral code read by the scan screen must go out with
 * the registration.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;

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

/** 注册账号: the SMS code is asked for the phone, and registering logs the new account in. */
public class RegisterActivityTest extends ShopServerTest {

    /**
     * Overwrites phone, password, repeated password and code together, so each call replaces the
     * whole form rather than one field.
     */
    private static void fill(RegisterActivity screen, String phone, String pwd, String again, String code) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_rpwd)).setText(again);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
    }

    @Test
    public void sendsCodeThenRegistersAndLogsIn() {
        server.reply("/apiv200/Login/sendnote", "{\"status\":\"1\",\"msg\":\"\"}");
        server.reply("/apiv200/Login/register", "{\"status\":\"1\",\"msg\":\"\",\"list\":"
                + "{\"userid\":\"20001\",\"token\":\"tok-new\",\"phone\":\"13812345678\"}}");
        // As LoginByPwdActivity opens it.
        RegisterActivity screen = startScreen(RegisterActivity.class, new Intent());
        // The code field is left empty here: asking for the code works with only the phone and
        // passwords filled.
        fill(screen, "13812345678", "abc12345", "abc12345", "");

        screen.findViewById(R.id.tv_code).performClick();
        settle();
        ShopServer.Request note = server.lastRequest("/apiv200/Login/sendnote");
        assertEquals("13812345678", note.form.get("phone"));
        // The sendnote request must carry type 1, while the register request below carries type 4;
        // the tests pin these values as sent.
        assertEquals("1", note.form.get("type"));
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_code)).setText("4321");
        screen.findViewById(R.id.btn_register).performClick();
        settle();
        ShopServer.Request sent = server.lastRequest("/apiv200/Login/register");
        assertEquals("13812345678", sent.form.get("phone"));
        assertEquals("abc12345", sent.form.get("password"));
        assertEquals("4321", sent.form.get("verification"));
        assertEquals("4", sent.form.get("type"));
        // The returned userid 20001 must become the current logged-in user, so a successful
        // registration also logs the account in.
        assertEquals("20001", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        assertTrue(GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badInputOrRefusedAgreementSendsNothing() {
        RegisterActivity screen = startScreen(RegisterActivity.class, new Intent());
        // Each block below fixes one more field than the block before, so each toast names the
        // first rule still broken: a 7-digit phone, then mismatched passwords, then a missing
        // code.
        fill(screen, "1381234", "abc12345", "abc12345", "4321");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        fill(screen, "13812345678", "abc12345", "abc99999", "4321");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        fill(screen, "13812345678", "abc12345", "abc12345", "");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        fill(screen, "13812345678", "abc12345", "abc12345", "4321");
        // With every field valid, tapping the agreement icon leaves the agreement unaccepted, so
        // only that check is left to fail.
        screen.findViewById(R.id.iv_tongyi).performClick();
        screen.findViewById(R.id.btn_register).performClick();
        settle();
        assertEquals("请同意示例商城用户注册协议", ShadowToast.getTextOfLatestToast());
        // None of the four attempts reached the register path, and the screen stays open.
        assertNull(server.lastRequest("/apiv200/Login/register"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void scannedReferralIsSentWithTheRegistration() {
        server.reply("/apiv200/Login/register", "{\"status\":\"1\",\"msg\":\"\",\"list\":"
                + "{\"userid\":\"20002\",\"token\":\"tok-ref\",\"phone\":\"13812345679\"}}");
        RegisterActivity screen = startScreen(RegisterActivity.class, new Intent());
        // The camera permission is granted first so that the QR icon starts the scan screen for a
        // result.
        shadowOf(screen).grantPermissions(android.Manifest.permission.CAMERA);
        screen.findViewById(R.id.iv_qcode).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(QRcodeActivity.class.getName(), scan.getComponent().getClassName());

        // The scan result comes back in the extra named result and is written into the referral
        // field.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "REF777"));
        assertEquals("REF777", ((EditText) screen.findViewById(R.id.et_tuijian)).getText().toString());

        fill(screen, "13812345679", "abc12345", "abc12345", "4321");
        screen.findViewById(R.id.btn_register).performClick();
        settle();
        // The referral field's text goes out in the register form as pid.
        assertEquals("REF777", server.lastRequest("/apiv200/Login/register").form.get("pid"));
    }
}
