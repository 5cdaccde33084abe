/*
 * Checks MakerCircleActivity against recommend_list replies. It covers the request the screen
 * sends, the heading built from the count, the rows with a button that depends on is_friend, and
 * the tip shown when the server refuses. Each test first logs in one user. Rows are found by
 * scanning the RecyclerView's attached children, so only rows that were laid out can match.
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

/** 最近推荐创客: the recent makers (recommend_list type 1) and their count. */
public class MakerCircleActivityTest extends ShopServerTest {

    /**
     * Runs before every test, leaving exactly one logged-in user.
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
    public void listsTheRecentMakers() {
        // The top-level count feeds the heading; each row's own count is a separate field.
        server.reply("/apiv200/factor/recommend_list", "{\"status\":\"1\",\"msg\":\"\",\"count\":2,\"list\":["
                + "{\"userID\":\"5\",\"nickname\":\"阿强\",\"realname\":\"李强\",\"cityname\":\"杭州\",\"count\":3,\"is_friend\":\"0\"},"
                + "{\"userID\":\"6\",\"nickname\":\"阿珍\",\"realname\":\"王珍\",\"cityname\":\"宁波\",\"count\":1,\"is_friend\":\"1\"}]}");

        // As MakerActivity opens it: no extras.
        MakerCircleActivity screen = startScreen(MakerCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerCircleActivity.class));

        ShopServer.Request sent = server.lastRequest("/apiv200/factor/recommend_list");
        // This screen asks for type 1 at page 1, while MakerCircleAllActivity sends type 0 to the
        // same path.
        assertEquals("1", sent.form.get("type"));
        assertEquals("1", sent.form.get("page"));
        // The total count of 2 goes into the heading 最近推荐了2个创客.
        assertEquals("最近推荐了2个创客", text(screen, R.id.tv_title));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("阿强") && shown.contains("杭州"));
        // is_friend "1" shows 发消息 on that row's button.
        assertTrue(shown, shown.contains("阿珍") && shown.contains("发消息"));
    }

    @Test
    public void aStrangerGetsAFriendRequestAndAFriendAMessage() {
        // There is one row for each is_friend value, so both button labels appear.
        server.reply("/apiv200/factor/recommend_list", "{\"status\":\"1\",\"msg\":\"\",\"count\":2,\"list\":["
                + "{\"userID\":\"5\",\"nickname\":\"阿强\",\"is_friend\":\"0\"},"
                + "{\"userID\":\"6\",\"nickname\":\"阿珍\",\"is_friend\":\"1\"}]}");
        MakerCircleActivity screen = startScreen(MakerCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerCircleActivity.class));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("加好友") && shown.contains("发消息"));

        android.support.v7.widget.RecyclerView rows = screen.findViewById(R.id.recyclerView);
        View stranger = null;
        // Finds the row whose user_nickname reads 阿强; contentEquals compares against the
        // CharSequence without converting it, and rows with no user_nickname are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.user_nickname);
            if (name != null && "阿强".contentEquals(name.getText())) stranger = rows.getChildAt(i);
        }
        assertNotNull(shown, stranger);
        // btn_maker on a stranger's row (is_friend "0") opens SendRequestMsgActivity for that
        // row's userID.
        stranger.findViewById(R.id.btn_maker).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendRequestMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("fuserid"));
    }

    @Test
    public void aRefusedListShowsTheServersMessage() {
        // status "0" is a refusal, and its msg becomes the tip text.
        server.reply("/apiv200/factor/recommend_list", "{\"status\":\"0\",\"msg\":\"暂无推荐\"}");

        MakerCircleActivity screen = startScreen(MakerCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerCircleActivity.class));

        TextView tip = screen.findViewById(R.id.tvTip);
        assertNotNull(tip);
        // isShown requires the tip and each of its ancestors to be visible, so this proves the tip
        // is on screen and not merely filled.
        assertTrue(tip.isShown());
        assertEquals("暂无推荐", tip.getText().toString());
    }
}
