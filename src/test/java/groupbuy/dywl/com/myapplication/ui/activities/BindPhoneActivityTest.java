/*
 * Covers BindPhoneActivity, opened after a third-party login with the third-party id under
 * intent_id, a login type under intent_type and optionally THIRD_NICKNAME. It checks the code
 * request sent for the typed number, and that backing out before binding asks for confirmation
 * instead of finishing.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 绑定手机 after a third-party login: asks a code for the number typed. */
public class BindPhoneActivityTest extends ShopServerTest {

    static final String SEND_NOTE = "/apiv200/Login/sendnote";

    /**
     * Depth-first search for the first ClearEditText in child order, reached by type rather than
     * by id. Returns null when the tree holds none.
     */
    static ClearEditText firstInput(View view) {
        if (view instanceof ClearEditText) return (ClearEditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ClearEditText found = firstInput(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void asksCodeForTypedPhone() {
        server.reply(SEND_NOTE, "{\"status\":\"1\",\"msg\":\"\"}");
        BindPhoneActivity screen = startScreen(BindPhoneActivity.class, new Intent().putExtra("intent_id", "wx-uid-1")
                .putExtra("intent_type", 2).putExtra("THIRD_NICKNAME", "微信用户"));
        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("绑定手机"));

        // The decor view is searched, so the first ClearEditText anywhere in the window takes the
        // number.
        firstInput(screen.getWindow().getDecorView()).setText("13800002222");
        settle();
        AboutToBuyScreens.clickText(screen, "获取验证码");
        settle();

        assertEquals("13800002222", server.lastRequest(SEND_NOTE).form.get("phone"));
        // Type "9" is the code type for this bind; BindNewPhoneActivity sends "1".
        assertEquals("9", server.lastRequest(SEND_NOTE).form.get("type"));
    }

    @Test
    public void leavingBeforeBindingAsksFirst() {
        BindPhoneActivity screen = startScreen(BindPhoneActivity.class, new Intent().putExtra("intent_id", "wx-uid-1")
                .putExtra("intent_type", 2));

        // The title bar's back handler is called directly, with a null view.
        screen.onLeftClick(null);

        // Leaving is held back; only the confirmation text appears.
        assertFalse(screen.isFinishing());
        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("还没有绑定手机号，确定要离开吗？"));
    }
}
