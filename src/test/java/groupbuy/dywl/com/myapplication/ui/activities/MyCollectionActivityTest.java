/*
 * Drives the collection screen under Robolectric against canned server replies. Before each test a
 * logged-in user is stored, and the favourites list reply is registered before the screen starts,
 * since the request is checked straight after startScreen. One test checks that the list request
 * carries the stored user id and that the right-bar action enters edit mode. The other chooses one
 * deal in edit mode, deletes it, and checks that only that row leaves the list. productRow finds a
 * row by its title among the RecyclerView's attached children.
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
/** 我的收藏: the collected deals on the first tab, and the edit switch. */
public class MyCollectionActivityTest extends ShopServerTest {

    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        // deleteAll runs before insertOrReplace, so this user is the only row in the user table
        // when the screen starts.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void listsCollectedDealsAndSwitchesToEdit() {
        // The city chosen at the start, as SplashActivity stores it.
        groupbuy.dywl.com.myapplication.model.entiy.CityEntity city = new groupbuy.dywl.com.myapplication.model.entiy.CityEntity();
        city.setCityid("330100");
        city.setCity("杭州");
        GreenDaoHelper.getInstance().saveCityInfo(city);
        // The reply is registered before startScreen because the request assertion below follows
        // the start with no settle in between.
        server.reply("/apiv200/tuan/favorites_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"favorites_id\":\"3\","
                + "\"title\":\"双人下午茶套餐\",\"intro\":\"湖滨银泰\",\"price\":\"8800\",\"tuan_price\":\"5800\",\"tuan_id\":\"12\","
                + "\"shop_name\":\"下午茶小店\",\"addr\":\"延安路\",\"score_num\":\"9\",\"average_price\":\"6000\"}]}");

        // As MeFragment opens it: no extras.
        MyCollectionActivity screen = startScreen(MyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));

        // The request must carry the userid of the user stored in loggedIn, 10086.
        assertEquals("10086", server.lastRequest("/apiv200/tuan/favorites_list").form.get("userid"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("双人下午茶套餐"));
        // onRightClick is called directly with a null view, so the handler may not rely on its
        // argument. It switches the screen into edit mode, which shows the bottom bar and offers
        // 取消.
        screen.onRightClick(null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_bottom).getVisibility());
        assertTrue(StartApp.describe(screen).contains("取消"));
    }

    /** The row of the product tab whose name is the given one. */
    private static View productRow(MyCollectionActivity screen, String name) {
        android.support.v7.widget.RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // Only children attached to the RecyclerView are searched, so a row scrolled out of view
        // is not found and the method returns null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.item_name);
            // Rows without an item_name view are skipped. contentEquals compares characters, so a
            // styled CharSequence title still matches.
            if (title != null && name.contentEquals(title.getText())) return rows.getChildAt(i);
        }
        return null;
    }

    @Test
    public void inEditModeTheChosenDealIsDeletedAndTabsStay() {
        // Only the city id is stored here, unlike the first test, which also stores the city name.
        groupbuy.dywl.com.myapplication.model.entiy.CityEntity city = new groupbuy.dywl.com.myapplication.model.entiy.CityEntity();
        city.setCityid("330100");
        GreenDaoHelper.getInstance().saveCityInfo(city);
        // Two favourites with ids 3 and 8, so deleting the second can be told apart from deleting
        // the first row.
        server.reply("/apiv200/tuan/favorites_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"favorites_id\":\"3\",\"title\":\"双人下午茶套餐\",\"price\":\"8800\",\"tuan_price\":\"5800\",\"tuan_id\":\"12\"},"
                + "{\"favorites_id\":\"8\",\"title\":\"单人午餐\",\"price\":\"3000\",\"tuan_price\":\"2000\",\"tuan_id\":\"13\"}]}");
        // The delete reply is registered up front because it is answered only after tv_detele is
        // tapped.
        server.reply("/apiv200/tuan/del_favorites", "{\"status\":\"1\",\"msg\":\"\"}");
        MyCollectionActivity screen = startScreen(MyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        // Edit mode is entered first, so that tapping a row chooses it for deletion.
        screen.onRightClick(null);

        // Tapping the first tab must leave the pager on page 0.
        screen.findViewById(R.id.tab1).performClick();
        assertEquals(0, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        View row = productRow(screen, "单人午餐");
        // The screen description serves as the failure message, showing what was on screen when
        // the row is missing.
        assertNotNull(StartApp.describe(screen), row);
        row.performClick();
        // This tap deletes the chosen row. settle lets the del_favorites reply arrive and the list
        // refresh before the checks.
        screen.findViewById(R.id.tv_detele).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/tuan/del_favorites");
        // favorites_id 8 belongs to the second entry, which shows that the tapped row was sent and
        // not the first. type goes out as the string 2.
        assertEquals("8", sent.form.get("favorites_id"));
        assertEquals("2", sent.form.get("type"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        String shown = StartApp.describe(screen);
        // The deleted deal is gone while the other one stays on screen.
        assertFalse(shown, shown.contains("单人午餐"));
        assertTrue(shown, shown.contains("双人下午茶套餐"));
    }
}
