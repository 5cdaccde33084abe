/*
 * Checks the account screen against the stored logged-in user and against the logout event. The
 * nickname and the account are read from the user saved in the database. The real-name row opens
 * the certification screen with an intent_type extra. A logout posted on the default EventBus
 * finishes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
/** 账号管理: the logged-in user's name and account. */
public class ManageAccountActivityTest extends ShopServerTest {

    /**
     * Deleting first keeps a single stored user, the one every test here reads and edits.
     */
    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void showsTheUsersNameAndAccount() {
        // The account is set on the current user and saved before the screen starts, so it is
        // already stored when the screen is created.
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        user.setAccount("tl10086");
        GreenDaoHelper.getInstance().saveUser();

        // As MeFragment opens it: no extras.
        ManageAccountActivity screen = startScreen(ManageAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageAccountActivity.class));

        // The described screen text is passed as the assertion message, so a failure shows what
        // was on screen.
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("小明"));
        assertTrue(shown, shown.contains("用户名：tl10086"));
        screen.findViewById(R.id.viewValidRealName).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
        // The extra must be exactly 25; the default of 0 would mean it was missing.
        assertEquals(25, next.getIntExtra("intent_type", 0));
    }

    @Test
    public void logoutClosesTheScreen() {
        ManageAccountActivity screen = startScreen(ManageAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageAccountActivity.class));

        // setNeedLogout returns the event itself, so the event is built and posted in one
        // expression; settle runs before the finishing check.
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new groupbuy.dywl.com.myapplication.model.messageEvent.LoginMessageEvent().setNeedLogout(true));
        settle();

        assertTrue(screen.isFinishing());
    }
}
