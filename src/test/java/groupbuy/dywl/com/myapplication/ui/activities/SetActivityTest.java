/*
 * Drives the settings screen against the stub shop server in two cases. With a logged-in user and
 * a version reply, the screen must show the offered version with its red marker. The logout path
 * then runs from the menu entry through a confirmation popup to the logout request, clears the
 * stored login and closes the screen. With no stored user, the login entry opens the password
 * login screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings: the newer version on offer, and logging out after the confirmation. */
public class SetActivityTest extends ShopServerTest {

    @Test
    public void showsNewVersionAndLogsOut() {
        ScoreToTaskScreens.login();
        // The version reply's note1 is the version name the screen must show. The logout reply is
        // queued before the screen starts so the later request gets an answer.
        server.reply("/apiv200/system/versions", "{\"status\":\"1\",\"msg\":\"\",\"list\":"
                + "{\"status\":1,\"note1\":\"9.9.9\",\"note2\":\"https://api.dealmall.example/app.apk\"}}");
        server.reply("/apiv200/login/logout", "{\"status\":\"1\",\"msg\":\"\"}");
        SetActivity screen = startScreen(SetActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("发现新版本 (9.9.9)"));
        // The red marker is the second cue for the newer version, checked beside the text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.redView).getVisibility());

        ScoreToTaskScreens.click(screen, "退出当前账号");
        // The confirmation is read from the latest popup the application shadow recorded, so it
        // must be the one the logout entry just opened.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(confirm.getContentView());
        assertNotNull(confirm);
        View ok = ScoreToTaskScreens.find(confirm.getContentView(), "确定");
        ok.performClick();
        settle();

        // The logout must carry the logged-in user's id as the form field userid.
        assertEquals(ScoreToTaskScreens.USER, server.lastRequest("/apiv200/login/logout").form.get("userid"));
        // Passes when no current user remains, and also when one remains but is no longer flagged
        // as logged in.
        assertFalse(GreenDaoHelper.getInstance().getCurrentLoginedUser() != null
                && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestIsSentToLogin() {
        // Deleting every stored user entity leaves the screen with no logged-in user, which is
        // what turns the entry into a login prompt.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        SetActivity screen = startScreen(SetActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));

        ScoreToTaskScreens.click(screen, "登录");

        assertEquals(LoginByPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
