/*
 * Exercises the scan-to-join team screen against the local IM store. user stores a user with a
 * login flag and signs the IM side in as me-10086. A team can be put in the store with its member
 * accounts, and open starts QcJoinGroupActivity with the team id in "intent_id". The tests cover a
 * member, a logged-out user, and a team id the store does not know.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.model.Team;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 扫码加群, by membership and login: a member enters the chat, a logged-out user is sent to log
 * in, and an unknown team is reported.
 */
public class QcJoinGroupActivityRulesTest extends ShopServerTest {

    /**
     * The IM login happens even when loggedIn is false, so the stored user's flag is the only
     * thing that separates the logged-in and logged-out tests.
     */
    private static void user(boolean loggedIn) {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(loggedIn);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        LocalImStore.get().login(new LoginInfo("me-10086", "t"));
    }

    private static QcJoinGroupActivity open(String teamId) {
        return startScreen(QcJoinGroupActivity.class, new Intent().putExtra("intent_id", teamId));
    }

    @Test
    public void memberEntersTheChat() {
        user(true);
        // Listing me-10086 among the members is what makes the button read 进入群聊 and open the team
        // chat directly.
        LocalImStore.get().putTeam(new Team("4712", "老友群", "other"), Collections.singletonList("me-10086"));
        QcJoinGroupActivity screen = open("4712");
        TextView join = (TextView) screen.findViewById(R.id.tv_join);
        assertEquals("进入群聊", join.getText().toString());
        join.performClick();
        // Started sessions are recorded as "Team/" plus the team id.
        assertTrue(NimUIKit.getStartedSessions().contains("Team/4712"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loggedOutUserIsSentToLogIn() {
        user(false);
        // The team lists only "other", so the user is not a member. With the login flag false,
        // tapping join goes to the login screen and closes this one.
        LocalImStore.get().putTeam(new Team("4713", "新群", "other"), Collections.singletonList("other"));
        QcJoinGroupActivity screen = open("4713");
        screen.findViewById(R.id.tv_join).performClick();
        assertEquals(LoginByPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownTeamIsReported() {
        user(true);
        // No team 9999 was put in the store, and the failed lookup is shown as a toast with error
        // code 803.
        open("9999");
        assertEquals("操作失败，错误码：803", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinAfterAnUnknownTeamKeepsTheScreen() {
        user(true);
        QcJoinGroupActivity screen = open("9999");
        // After the failed lookup the join button does nothing: no session starts and the screen
        // stays open.
        screen.findViewById(R.id.tv_join).performClick();
        assertFalse(NimUIKit.getStartedSessions().contains("Team/9999"));
        assertFalse(screen.isFinishing());
    }
}
