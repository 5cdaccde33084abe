/*
 * Enters a phone number and taps the code button. It checks that the sendnote request carries that
 * phone and type 2, that the server's msg becomes the toast, and that the button starts a
 * countdown.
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
import static org.junit.Assert.assertTrue;

/** 重置密码 (opened from the password login): asks the server for a verification code. */
public class FrogetCodeActivityTest extends ShopServerTest {

    @Test
    public void sendsTheCodeRequestForThePhone() {
        // status is a JSON number here, not the string used by the other replies.
        server.reply("/apiv200/Login/sendnote", "{\"status\":1,\"msg\":\"验证码已发送\"}");
        FrogetCodeActivity screen = startScreen(FrogetCodeActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13812345678");

        screen.findViewById(R.id.tv_code).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/Login/sendnote");
        assertEquals("13812345678", sent.form.get("phone"));
        assertEquals("2", sent.form.get("type"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        String button = ((TextView) screen.findViewById(R.id.tv_code)).getText().toString();
        // Only the suffix is checked, so the number of seconds left is not pinned to a value.
        assertTrue(button, button.endsWith("秒后重试"));
    }
}
