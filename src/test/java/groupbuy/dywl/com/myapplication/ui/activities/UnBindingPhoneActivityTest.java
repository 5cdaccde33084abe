/*
 * Checks the phone-unlink screen, which takes the phone and account from the logged-in user, not
 * from its intent. The flow: ask for a code with sendnote, type a six-character code, send
 * unbind_phone, and on success clear the stored phone and show a popup with the account name,
 * whose copy button finishes the screen. A code of any other length is rejected locally with a
 * toast and no request. A refused code leaves the stored phone and the screen in place.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 解绑手机: unlinking the phone with a code sent to it, as UnBindingActivity opens it. */
public class UnBindingPhoneActivityTest extends ShopServerTest {

    /**
     * This screen needs the phone and account on the stored user, since it shows both from there.
     */
    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setPhone("13812345678");
        user.setAccount("tuanli_10086");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void codeUnlinksThePhoneAndShowsTheAccountName() {
        server.reply("/apiv200/Login/sendnote", "{\"status\":\"1\",\"msg\":\"\"}");
        server.reply("/apiv200/user/unbind_phone", "{\"status\":\"1\",\"msg\":\"\"}");
        UnBindingPhoneActivity screen = startScreen(UnBindingPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnBindingPhoneActivity.class));
        // The phone is masked to its first three and last four digits.
        assertEquals("138****5678", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());

        screen.findViewById(R.id.tv_code).performClick();
        settle();
        ShopServer.Request code = server.lastRequest("/apiv200/Login/sendnote");
        assertEquals("13812345678", code.form.get("phone"));
        // The code request uses type 7. On success the screen shows its own fixed toast, not the
        // server's empty msg.
        assertEquals("7", code.form.get("type"));
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_code)).setText("123456");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        ShopServer.Request unbind = server.lastRequest("/apiv200/user/unbind_phone");
        assertEquals("123456", unbind.form.get("code"));
        assertEquals("2", unbind.form.get("type"));
        // On success the stored phone becomes an empty string, not null.
        assertEquals("", GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone());
        PopupWindow done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(done.getContentView());
        assertEquals("您的用户名为: tuanli_10086",
                ((TextView) done.getContentView().findViewById(R.id.tv_name)).getText().toString());
        // Copying the name ends the flow by finishing the screen.
        done.getContentView().findViewById(R.id.tv_copy).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void codeOfWrongLengthIsNotSent() {
        UnBindingPhoneActivity screen = startScreen(UnBindingPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnBindingPhoneActivity.class));

        ((EditText) screen.findViewById(R.id.et_code)).setText("1234");
        // Four characters fail the six-character check before any request is made, so the server
        // records nothing for unbind_phone.
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        assertEquals("验证码必须为6位字符", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastRequest("/apiv200/user/unbind_phone"));
    }

    @Test
    public void refusedCodeKeepsThePhone() {
        // Status 0: the server's msg is shown as the toast, and the screen neither clears the
        // phone nor finishes.
        server.reply("/apiv200/user/unbind_phone", "{\"status\":\"0\",\"msg\":\"验证码错误\"}");
        UnBindingPhoneActivity screen = startScreen(UnBindingPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnBindingPhoneActivity.class));

        ((EditText) screen.findViewById(R.id.et_code)).setText("999999");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone());
        assertTrue(!screen.isFinishing());
    }
}
