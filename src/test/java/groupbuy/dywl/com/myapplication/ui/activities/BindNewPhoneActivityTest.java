/*
 * Checks the two actions of BindNewPhoneActivity against the stub server. tv_code asks
 * /Login/sendnote for a code for et_phone. btn_true posts et_phone and et_code to binding_phone.
 * Each test types the inputs, clicks, then calls settle so the reply, toast and dialog changes
 * happen before the asserts. Input checks run before any request, so rejected input leaves nothing
 * recorded. Only a status "1" bind reply updates the stored user's phone and finishes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 绑定新手机: the new number with its code is bound and kept for the user. */
public class BindNewPhoneActivityTest extends ShopServerTest {

    /**
     * Bind path, used for replies and for reading the recorded request.
     */
    static final String BINDING = "/apiv200/user/binding_phone";

    @Test
    public void bindsAndStoresTheNewPhone() {
        // The user starts with no phone; the bind is what stores one.
        AboutToBuyScreens.login("10086", "tok-1", "");
        server.reply(BINDING, "{\"status\":\"1\",\"msg\":\"绑定成功\"}");
        BindNewPhoneActivity screen = startScreen(BindNewPhoneActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800002222");
        ((EditText) screen.findViewById(R.id.et_code)).setText("654321");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(BINDING);
        // The request carries the login's userid along with the typed phone and code.
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("13800002222", sent.form.get("phone"));
        assertEquals("654321", sent.form.get("code"));
        // The GreenDao user now holds the new number.
        assertEquals("13800002222", GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void codeMustHaveSixCharacters() {
        AboutToBuyScreens.login("10086", "tok-1", "");
        BindNewPhoneActivity screen = startScreen(BindNewPhoneActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800002222");
        ((EditText) screen.findViewById(R.id.et_code)).setText("12345");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        assertEquals("验证码必须为6位字符", ShadowToast.getTextOfLatestToast());
        // A null last request means no bind was sent at all.
        assertNull(server.lastRequest(BINDING));
    }

    @Test
    public void codeIsAskedOnlyForAMobileNumber() {
        AboutToBuyScreens.login("10086", "tok-1", "");
        // The reply is queued although the first click must not use it.
        server.reply("/apiv200/Login/sendnote", "{\"status\":\"1\",\"msg\":\"\"}");
        BindNewPhoneActivity screen = startScreen(BindNewPhoneActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("1380000");
        // "1380000" has seven digits, so it is refused locally with the 11-digit toast.
        screen.findViewById(R.id.tv_code).performClick();
        settle();
        assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/Login/sendnote"));

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800002222");
        screen.findViewById(R.id.tv_code).performClick();
        settle();
        // This screen asks for codes with type "1"; BindPhoneActivity uses "9".
        assertEquals("1", server.lastRequest("/apiv200/Login/sendnote").form.get("type"));
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedBindingKeepsTheOldPhone() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        // A status "0" reply: its msg is toasted and nothing local changes.
        server.reply(BINDING, "{\"status\":\"0\",\"msg\":\"验证码错误\"}");
        BindNewPhoneActivity screen = startScreen(BindNewPhoneActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800002222");
        ((EditText) screen.findViewById(R.id.et_code)).setText("654321");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("13900001111", GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone());
        // The screen stays open after a refused bind.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void failedCodeRequestEndsTheLoading() {
        AboutToBuyScreens.login("10086", "tok-1", "");
        // HTTP 500 with an empty body, so the code request fails.
        server.reply("/apiv200/Login/sendnote", 500, "");
        BindNewPhoneActivity screen = startScreen(BindNewPhoneActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800002222");
        screen.findViewById(R.id.tv_code).performClick();
        settle();

        // The loading dialog is dismissed on failure too, not only on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
