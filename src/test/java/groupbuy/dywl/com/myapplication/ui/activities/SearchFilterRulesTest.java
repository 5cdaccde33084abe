/*
 * Checks how the search screen builds its search request from the intent and the filter popups.
 * Before each test a city is saved and the search, category and area paths are stubbed, so each
 * screen starts with one shop and both filters loaded. A category id in the intent is sent as cat
 * with no keyword, and picking a sort order searches again from page 1. A kind list that arrives
 * while the kind popup is open must show in it. A new intent to the open screen searches with its
 * keyword.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.common.utils.CacheManager;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search's filters: a category from the category screen, the sort order, a new keyword. */
public class SearchFilterRulesTest extends ShopServerTest {

    /**
     * Path of the search request; lastRequest on it gives the form of the most recent search.
     */
    private static final String SEARCH = "/apiv200/seek/search";
    /**
     * One shop, so each search in these tests gets a non-empty reply.
     */
    private static final String SHOPS = "{\"status\":\"1\",\"msg\":\"\",\"list\":["
            + "{\"shop_id\":\"s7\",\"shop_name\":\"海底捞(湖滨店)\",\"average_price\":\"9800\",\"discount\":\"10\"}]}";

    @Before
    public void city() {
        CityEntity city = new CityEntity();
        city.setCityid("330100");
        city.setCity("杭州");
        city.setLongitude("120.16");
        city.setLatitude("30.27");
        GreenDaoHelper.getInstance().saveCityInfo(city);
        server.reply(SEARCH, SHOPS);
        // The category and area filters load beside the search (a failed one would show the error page).
        server.reply("/apiv200/tuan/classify", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        server.reply("/apiv200/Seek/city", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
    }

    @Test
    public void categoryFromTheCategoryScreenFiltersTheSearch() {
        // As CateActivity opens it for a tile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // intent_type carries the category name shown in tvKind, and intent_id carries the id sent
        // as cat.
        intent.putExtra("intent_type", "火锅");
        intent.putExtra("intent_id", "12");

        SearchActivity screen = startScreen(SearchActivity.class, intent);

        ShopServer.Request sent = server.lastRequest(SEARCH);
        assertEquals("12", sent.form.get("cat"));
        assertFalse(sent.form.containsKey("keyword"));
        assertEquals("火锅", ((TextView) screen.findViewById(R.id.tvKind)).getText().toString());
    }

    @Test
    public void choosingASortOrderSearchesAgainFromPageOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("intent_data", "火锅");
        SearchActivity screen = startScreen(SearchActivity.class, intent);
        // A keyword search from the intent sends no order field until a sort is chosen.
        assertFalse(server.lastRequest(SEARCH).form.containsKey("order"));

        screen.findViewById(R.id.layoutOrder).performClick();
        settle();
        PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(sorts.getContentView());
        // Finds the text in the popup; the loop after it climbs to the view the RecyclerView holds
        // directly, and that row is clicked, as a tap on the row would be.
        View row = ScoreToTaskScreens.find(sorts.getContentView(), "好评优先");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(SEARCH);
        // Choosing 好评优先 is sent as order 3, the page goes back to 1, and the keyword from the
        // intent is kept.
        assertEquals("3", sent.form.get("order"));
        assertEquals("1", sent.form.get("page"));
        assertEquals("火锅", sent.form.get("keyword"));
        assertEquals("好评优先", ((TextView) screen.findViewById(R.id.tvOrder)).getText().toString());
    }

    @Test
    public void kindsArrivingWhileTheKindPopupIsOpenAreShownInIt() {
        // The kinds an earlier visit stored; the server has one more now.
        CacheManager.getInstance().putString("cache_kinds", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"name\":\"美食\",\"industryID\":\"1\",\"child\":[]}]}");
        // The cached list has only 美食, while the server returns 美食 and 丽人, so finding 丽人 proves
        // the open popup took the server's list and not only the cached one.
        server.reply("/apiv200/tuan/classify", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"name\":\"美食\",\"industryID\":\"1\",\"child\":[]},{\"name\":\"丽人\",\"industryID\":\"2\",\"child\":[]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("intent_data", "火锅");
        // Only setup() runs here, with no settle before the tap, so the kind popup opens while the
        // classify reply is still unhandled.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        // The person opens the kinds before the server's list is in.
        screen.findViewById(R.id.layoutKind).performClick();
        settle();

        View kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertUsable(kinds);
        assertNotNull(ScoreToTaskScreens.find(kinds, "丽人"));
    }

    @Test
    public void aNewKeywordSearchesAgain() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        first.putExtra("intent_data", "火锅");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, first).setup();
        settle();

        Intent again = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        again.putExtra("intent_data", "烤肉");
        // newIntent hands the second intent to the same running activity, which must search again
        // without being rebuilt.
        controller.newIntent(again);
        settle();

        assertEquals("烤肉", server.lastRequest(SEARCH).form.get("keyword"));
        // The new keyword must also show on the screen, not only in the request.
        assertTrue(ScoreToTaskScreens.shown(controller.get()).contains("烤肉"));
    }
}
