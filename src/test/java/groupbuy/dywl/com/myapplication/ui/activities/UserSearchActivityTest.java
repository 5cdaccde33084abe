/*
 * Checks the user-search screen. Typing a keyword fills the search row's text, and clicking that
 * row sends search_friend with the keyword, type 2 and the user id. Results fill a list whose rows
 * open ContactInfoActivity with the user's id. A refused search shows a fixed not-found toast.
 * Clearing the keyword hides the search row, the list and the contact area.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 搜索用户: finding a friend by keyword, as AddFriendActivity opens it. */
public class UserSearchActivityTest extends ShopServerTest {

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void typedKeywordFindsUsersAndOpensTheirCard() {
        // Two matches. The first row is expected to open the card of userID 2001.
        server.reply("/apiv200/Message/search_friend", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"userID\":\"2001\","
                + "\"nickname\":\"小李\",\"account\":\"13812345678\",\"img\":\"\"},{\"userID\":\"2002\","
                + "\"nickname\":\"小李子\",\"account\":\"13812345679\",\"img\":\"\"}]}");
        UserSearchActivity screen = startScreen(UserSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSearchActivity.class));

        ((EditText) screen.findViewById(R.id.et_search)).setText("小李");
        // Typing updates the search row with the 搜索: prefix. The request checked below follows the
        // click on rl_top.
        assertEquals("搜索: 小李", ((TextView) screen.findViewById(R.id.tv_serach)).getText().toString());
        screen.findViewById(R.id.rl_top).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/Message/search_friend");
        assertEquals("小李", sent.form.get("keyword"));
        assertEquals("2", sent.form.get("type"));
        assertEquals("10086", sent.form.get("userid"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("小李"));
        // findViewById returns the first rl_item, the first result, and that user's userID is
        // expected as the fuserid extra.
        screen.findViewById(R.id.recyclerView).findViewById(R.id.rl_item).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", next.getStringExtra("fuserid"));
    }

    @Test
    public void unknownUserIsToldNotFound() {
        // The server's msg is not expected on screen. For status 0 the screen shows its own
        // not-found toast.
        server.reply("/apiv200/Message/search_friend", "{\"status\":\"0\",\"msg\":\"无结果\"}");
        UserSearchActivity screen = startScreen(UserSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSearchActivity.class));

        ((EditText) screen.findViewById(R.id.et_search)).setText("nobody");
        screen.findViewById(R.id.rl_top).performClick();
        settle();

        assertEquals("搜索不到该好友", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheKeywordHidesSearchAndResults() {
        // A single result is enough to make the list visible.
        server.reply("/apiv200/Message/search_friend", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"userID\":\"2001\","
                + "\"nickname\":\"小李\"}]}");
        UserSearchActivity screen = startScreen(UserSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSearchActivity.class));
        EditText keyword = (EditText) screen.findViewById(R.id.et_search);
        keyword.setText("小李");
        screen.findViewById(R.id.rl_top).performClick();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recyclerView).getVisibility());

        // Emptying the field is enough to hide all three areas; the test makes no click after it.
        keyword.setText("");

        assertEquals(View.GONE, screen.findViewById(R.id.rl_top).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_contact).getVisibility());
    }
}
