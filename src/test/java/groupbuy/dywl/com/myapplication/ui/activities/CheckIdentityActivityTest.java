/*
 * Robolectric tests cover the phone-unbind screen, which checks the login password first. The
 * typed password is posted as `code` with type "1" to `/apiv200/user/unbind_phone`. On success the
 * stored user's phone becomes "" and a popup shows the account name. A copy button in that popup
 * puts the account on the clipboard and closes the screen. `windowTexts` and `collect` read text
 * across every window the screen has added, popups included, because the popup is not part of the
 * activity's own view tree.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Unbinding the phone after checking the login password. */
public class CheckIdentityActivityTest extends ShopServerTest {

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setAccount("xiaoming88");
        user.setPhone("13812345678");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void unbindsThePhoneAndShowsTheAccountName() {
        server.reply("/apiv200/user/unbind_phone", "{\"status\":\"1\",\"msg\":\"\"}");
        CheckIdentityActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("abc123");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/user/unbind_phone");
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("1", sent.form.get("type"));
        assertEquals("abc123", sent.form.get("code"));
        // After a successful unbind the stored user row keeps an empty phone, not the old number.
        assertEquals("", GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone());
        // The failure message is the full text dump, so a miss shows everything that was on
        // screen.
        assertTrue(windowTexts(screen), windowTexts(screen).contains("您的用户名为: xiaoming88"));
    }

    @Test
    public void copyingTheAccountNameClosesTheScreen() {
        server.reply("/apiv200/user/unbind_phone", "{\"status\":\"1\",\"msg\":\"\"}");
        CheckIdentityActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("abc123");
        screen.findViewById(R.id.btn_true).performClick();
        settle();
        // This takes the most recently added window, which the test relies on being the account
        // popup opened by the unbind reply.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.tv_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xiaoming88", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying both fills the clipboard and finishes the screen, so no separate close step
        // exists.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serverRefusalKeepsThePhone() {
        server.reply("/apiv200/user/unbind_phone", "{\"status\":\"0\",\"msg\":\"密码错误\"}");
        CheckIdentityActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("abc124");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused unbind leaves the stored phone untouched.
        assertEquals("13812345678", GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusesAShortPassword() {
        CheckIdentityActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("abc12");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        assertEquals("密码必须为6-20位字符", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/user/unbind_phone"));
    }

    private static CheckIdentityActivity start() {
        return startScreen(CheckIdentityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckIdentityActivity.class));
    }

    /** The texts of every window the screen shows, popups included. */
    private static String windowTexts(CheckIdentityActivity screen) {
        // Walks every view the window manager holds for this screen, in its list order, and joins
        // their texts one per line.
        StringBuilder out = new StringBuilder();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        for (View view : views) {
            collect(view, out);
        }
        return out.toString();
    }

    /**
     * Depth-first recursion that appends the text of every `TextView` it meets. An `EditText` is
     * also a `TextView`, so typed input shows up in the dump too.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
