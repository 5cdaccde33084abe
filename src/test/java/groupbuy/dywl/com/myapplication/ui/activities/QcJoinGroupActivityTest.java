/*
 * Sets up a logged-in app user and a local IM session that knows team 4711 with one member. It
 * starts the join screen with that team id and checks the team's name, the member count and the
 * join label. After the join tap and settle it checks that a team chat session started, that a
 * success toast appeared and that the screen finished.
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
import static org.junit.Assert.assertTrue;

/** 扫码加群: shows the scanned team; joining it opens the team chat. */
public class QcJoinGroupActivityTest extends ShopServerTest {

    @Test
    public void showsTeamAndJoinsIt() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // The IM login is separate from the app user row above, and both are set up before the
        // screen starts.
        LocalImStore.get().login(new LoginInfo("me-10086", "t"));
        // The single member "other" is why the count below reads (1).
        LocalImStore.get().putTeam(new Team("4711", "吃货群", "other"), Collections.singletonList("other"));

        // As BaseActivity opens it for a scanned "/group/4711" code.
        QcJoinGroupActivity screen = startScreen(QcJoinGroupActivity.class,
                new Intent().putExtra("intent_id", "4711"));

        // The name comes from the locally stored team with the id passed in "intent_id".
        assertEquals("吃货群", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(1)", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        TextView join = (TextView) screen.findViewById(R.id.tv_join);
        assertEquals("加入该群聊", join.getText().toString());

        // settle is needed because the session, the toast and finishing are checked only once it
        // has run.
        join.performClick();
        settle();
        // Started sessions are keyed as "Team/" plus the team id.
        assertTrue(NimUIKit.getStartedSessions().contains("Team/4711"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
