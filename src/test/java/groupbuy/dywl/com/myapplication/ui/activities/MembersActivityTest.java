/*
 * Checks the member-level screen's text and progress bar against a member_level reply and the
 * stored nickname. One reply sits in the middle of a level and the other at the top level.
 * Together they cover both ways the next-level line and the bar are filled.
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
/** 会员等级: the level, the drops and the way to the next level from member/member_level. */
public class MembersActivityTest extends ShopServerTest {

    /**
     * deleteAll first leaves this user, whose nickname the screen shows, as the only stored one.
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
    public void showsTheLevelAndTheProgress() {
        // num 15000 is expected to show as 150 in tv_currentNum. id 2 with need_num 150 is
        // expected to give the line naming V3, one level above the id.
        server.reply("/apiv230/member/member_level", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"id\":\"2\","
                + "\"num\":\"15000\",\"need_num\":\"150\",\"level_max\":\"5\",\"value_below\":\"100\",\"value_up\":\"300\"}}");

        // As MeFragment opens it: no extras.
        MembersActivity screen = startScreen(MembersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembersActivity.class));

        assertEquals("小明", text(screen, R.id.tv_name));
        assertEquals("2", text(screen, R.id.tv_level));
        assertEquals("150", text(screen, R.id.tv_currentNum));
        assertEquals("再获取150水滴升级为V3会员", text(screen, R.id.tv_next_level));
        assertEquals("300", text(screen, R.id.tv_total));
        // The expected 25 equals (150 − 100) / (300 − 100) × 100, the shown amount placed between
        // value_below and value_up.
        assertEquals(25, ((android.widget.ProgressBar) screen.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void topLevelShowsAFullBar() {
        // An id equal to level_max marks the top level here, and num 90000 is expected to show as
        // 900.
        server.reply("/apiv230/member/member_level", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"id\":\"5\","
                + "\"num\":\"90000\",\"need_num\":\"0\",\"level_max\":\"5\",\"value_below\":\"800\",\"value_up\":\"800\"}}");

        MembersActivity screen = startScreen(MembersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembersActivity.class));

        assertEquals("您已经是最高等级", text(screen, R.id.tv_next_level));
        assertEquals("800", text(screen, R.id.tv_total));
        assertEquals("900", text(screen, R.id.tv_currentNum));
        // At the top level, value_below and value_up are both 800. The bar is expected full at
        // 100, and the next-level line shows the top-level text instead of a count.
        assertEquals(100, ((android.widget.ProgressBar) screen.findViewById(R.id.progress_bar)).getProgress());
    }
}
