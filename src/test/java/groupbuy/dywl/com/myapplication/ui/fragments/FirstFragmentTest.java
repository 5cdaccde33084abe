/*
 * Tests of the home tab (the fragment tagged "tab0" in MainActivity) run against the stubbed shop
 * server inherited from ShopServerTest. Each test first calls reachHome, which registers the
 * start.json replies, optionally replaces the home index reply, boots the app and drains the
 * intents the start launched. This way each later getNextStartedActivity sees only what the test's
 * own taps opened. The tests then tap, drag or answer popups and check the started intents, the
 * view state, the saved city and the form fields the server recorded. dragToEnd is static and
 * package-visible.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.ui.activities.CateActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MainActivity;
import groupbuy.dywl.com.myapplication.ui.activities.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's rules past its first load: the category tiles and the next page of "guess you like". */
public class FirstFragmentTest extends ShopServerTest {

    /** Starts the app to the home tab; {@code index} (when given) answers the home request instead of start.json. */
    private static MainActivity reachHome(String index) throws Exception {
        // All startup replies are registered first; the index override comes after, so it answers
        // only the home request.
        server.replyFrom(new File("stubs/shopserver/start.json"));
        if (index != null) server.reply("/apiv200/tuan/index", index);
        // Boots the app through StartApp and collects the screens it opened.
        List<Activity> screens = StartApp.run(20);
        MainActivity main = null;
        // If several MainActivity instances were opened, the last one in the list is kept.
        for (Activity a : screens) {
            if (a instanceof MainActivity) main = (MainActivity) a;
        }
        assertNotNull("MainActivity not reached: " + screens, main);
        // Each call pops one queued intent, so the empty body loops until the queue is empty;
        // without this the first assertion in a test would read an intent from startup.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // forget what the start opened
        }
        return main;
    }

    @Test
    public void foodTileOpensTheFoodScreenOthersTheCategorySearch() throws Exception {
        MainActivity main = reachHome(null);

        // The food tile is expected to go to its own CateActivity with id "1", while the beauty
        // tile goes to the generic SearchActivity with its category id.
        ProductCollectionFragmentTest.tapRow(main.getWindow().getDecorView(), "美食");
        Intent food = shadowOf(main).getNextStartedActivity();
        assertEquals(CateActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("美食", food.getStringExtra("intent_type"));
        assertEquals("1", food.getStringExtra("intent_id"));

        ProductCollectionFragmentTest.tapRow(main.getWindow().getDecorView(), "丽人");
        Intent beauty = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), beauty.getComponent().getClassName());
        assertEquals("丽人", beauty.getStringExtra("intent_type"));
        assertEquals("64", beauty.getStringExtra("intent_id"));
    }

    @Test
    public void homeWithoutBannersHidesTheBannerUnderAnOpaqueTopBar() throws Exception {
        // The reply has guessLike items but no banner data, so the banner must collapse.
        MainActivity main = reachHome("{\"status\":\"1\",\"msg\":\"\",\"list\":{\"guessLike\":[{\"tuan_id\":\"1003\","
                + "\"photo\":\"\",\"title\":\"日料双人餐\",\"intro\":\"刺身拼盘\",\"d\":\"3.0km\",\"sold_num\":\"12\","
                + "\"price\":\"398\",\"tuan_price\":\"268\",\"score\":4.6}]}}");
        View home = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();

        assertEquals(View.GONE, home.findViewById(R.id.layoutBanner).getVisibility());
        // 255 is the maximum Drawable alpha, so the top bar is fully opaque once no banner sits
        // beneath it.
        assertEquals(255, home.findViewById(R.id.rl_top_me).getBackground().getAlpha());
        // The quick tiles are pushed down by exactly the top bar's height; otherwise the opaque
        // bar would cover them.
        assertEquals(home.findViewById(R.id.rl_top).getMeasuredHeight(),
                ((ViewGroup.MarginLayoutParams) home.findViewById(R.id.layoutQuickTile).getLayoutParams()).topMargin);
    }

    @Test
    public void failedFirstPageShowsTheRetryTipThatLoadsIt() throws Exception {
        // A status of "0" makes the first page fail.
        MainActivity main = reachHome("{\"status\":\"0\",\"msg\":\"服务繁忙\"}");
        View home = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();

        assertEquals(View.GONE, home.findViewById(R.id.layoutBanner).getVisibility());
        assertTrue(home.findViewById(R.id.viewLoadError).isShown());
        assertUsable(main.getWindow().getDecorView());

        // The server is re-armed before the retry tap so that the reload succeeds and the banner
        // comes back.
        server.replyFrom(new File("stubs/shopserver/start.json"));
        home.findViewById(R.id.ivEmptyTip).performClick();
        settle();
        assertFalse(home.findViewById(R.id.viewLoadError).isShown());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutBanner).getVisibility());
    }

    @Test
    public void switchingToTheLocatedCityLeavesTheOldCitysDistrict() throws Exception {
        // A saved city with a district is stored before startup, so the home starts in a city
        // other than the located one.
        CityEntity shanghai = new CityEntity();
        shanghai.setCity("上海");
        shanghai.setCityid("310100");
        shanghai.setSub("浦东新区");
        shanghai.setSubid("310115");
        GreenDaoHelper.getInstance().saveCityInfo(shanghai);
        MainActivity main = reachHome(null);

        // The fix is in Hangzhou: the home asks whether to switch there, and the person does.
        View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertUsable(ask);
        ProductCollectionFragmentTest.tapRow(ask, "切换");
        settle();

        // After the switch, the home request is sent again for the located city with an empty sub.
        // The stored city drops its district and the location label shows the new city.
        ShopServer.Request sent = server.lastRequest("/apiv200/tuan/index");
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("", sent.form.get("sub"));
        assertNull(GreenDaoHelper.getInstance().getCurrentCityInfo().getSubid());
        View home = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        assertEquals("杭州", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void nextPageAppendsGuessLikeItems() throws Exception {
        MainActivity main = reachHome(null);
        // Registered after startup, so the first page came from start.json and this reply answers
        // only the next page.
        server.reply("/apiv200/tuan/index", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"guessLike\":[{\"tuan_id\":\"1003\","
                + "\"photo\":\"\",\"title\":\"日料双人餐\",\"intro\":\"刺身拼盘\",\"d\":\"3.0km\",\"sold_num\":\"12\","
                + "\"price\":\"39800\",\"tuan_price\":\"26800\",\"score\":4.6}]}}");

        FirstFragment home = (FirstFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.recyclerView);
        // The row count is taken before the drag so the test can check that exactly one item was
        // appended.
        int rows = list.getAdapter().getItemCount();
        dragToEnd(list);

        assertEquals("2", server.lastRequest("/apiv200/tuan/index").form.get("page"));
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        // The new row sits at index rows; it is scrolled into view so describe includes its title.
        list.scrollToPosition(rows);
        settle();
        String shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("日料双人餐"));
    }

    /**
     * Drags the list upwards with a finger, half a list at a time and holding still before
     * letting go (no fling), until it moves no further; then lets what that asked for come in.
     */
    static void dragToEnd(RecyclerView list) {
        // Each gesture runs along the vertical centre line, from three quarters down to one
        // quarter of the height, which is half the list.
        int x = list.getWidth() / 2;
        int top = list.getHeight() / 4;
        long time = SystemClock.uptimeMillis();
        // With a height of 800, top is 200 and a gesture moves from 600 to 200 in 10 px steps,
        // giving 41 moves 10 ms apart.
        int before;
        do {
            before = list.computeVerticalScrollOffset();
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, top * 3, 0));
            for (int y = top * 3; y >= top; y -= 10) {
                time += 10;
                list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            // The 200 ms hold at the same point lets the velocity settle to zero, so the release
            // does not start a fling.
            time += 200;
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, top, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, top, 0));
        } while (list.computeVerticalScrollOffset() != before);
        // Settling lets the page request triggered by reaching the end complete and bind.
        settle();
    }
}
