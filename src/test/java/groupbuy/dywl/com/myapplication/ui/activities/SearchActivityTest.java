/*
 * Tests the keyword search results page. searchFor stores Hangzhou as the current city, answers
 * the category and area filter requests with empty lists, and builds the intent that carries the
 * keyword. Each test registers the search reply before starting the screen. The request the screen
 * sends is checked against the saved city, and the rendered text is read through
 * ScoreToTaskScreens.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search results for a keyword in the current city; a shop opens its page. */
public class SearchActivityTest extends ShopServerTest {

    /**
     * Saving the city is what supplies city_id, lng and lat to the search request that the tests
     * check.
     */
    private static Intent searchFor(String keyword) {
        CityEntity city = new CityEntity();
        city.setCityid("330100");
        city.setCity("杭州");
        city.setLongitude("120.16");
        city.setLatitude("30.27");
        GreenDaoHelper.getInstance().saveCityInfo(city);
        // The category and area filters load beside the search (a failed one would show the error page).
        server.reply("/apiv200/tuan/classify", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        server.reply("/apiv200/Seek/city", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        // As SearchHistoryActivity starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("intent_data", keyword);
        return intent;
    }

    @Test
    public void showsShopsForTheKeywordAndOpensOne() {
        // average_price is in fen: 9800 is expected as ¥98.0/人, and discount "8.50" as 买单立享8.5折.
        server.reply("/apiv200/seek/search", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"shop_id\":\"s7\",\"shop_name\":\"海底捞(湖滨店)\",\"sold\":120,\"tags\":\"火锅\",\"average_price\":\"9800\",\"discount\":\"8.50\"},"
                + "{\"shop_id\":\"s8\",\"shop_name\":\"小龙坎(武林店)\",\"sold\":40,\"tags\":\"火锅\",\"average_price\":\"8800\",\"discount\":\"10\"}]}");

        SearchActivity screen = startScreen(SearchActivity.class, searchFor("火锅"));

        ShopServer.Request sent = server.lastRequest("/apiv200/seek/search");
        assertEquals("火锅", sent.form.get("keyword"));
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("120.16", sent.form.get("lng"));
        assertEquals("30.27", sent.form.get("lat"));
        // The first load asks for page 1. With no category chosen, the cat field is left out
        // rather than sent empty.
        assertEquals("1", sent.form.get("page"));
        assertFalse(sent.form.containsKey("cat"));
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("海底捞(湖滨店)"));
        assertTrue(shown, shown.contains("¥98.0/人"));
        assertTrue(shown, shown.contains("买单立享8.5折"));

        // Rows are found by shop name; the click passes the row's shop_id in the "intent_type"
        // extra.
        ScoreToTaskScreens.row(screen, "海底捞(湖滨店)").performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s7", next.getStringExtra("intent_type"));
    }

    @Test
    public void aShopWithoutDiscountIsListed() {
        // An empty discount string must not stop the shop from being listed.
        server.reply("/apiv200/seek/search", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"shop_id\":\"s9\",\"shop_name\":\"外婆家(湖滨店)\",\"sold\":60,\"tags\":\"杭帮菜\",\"average_price\":\"6800\",\"discount\":\"\"}]}");

        SearchActivity screen = startScreen(SearchActivity.class, searchFor("杭帮菜"));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("外婆家(湖滨店)"));
    }

    @Test
    public void noResultsShowTheServersMessage() {
        // A successful status with an empty list shows the server's msg as the page text.
        server.reply("/apiv200/seek/search", "{\"status\":\"1\",\"msg\":\"没有找到相关商家\",\"list\":[]}");

        SearchActivity screen = startScreen(SearchActivity.class, searchFor("火锅"));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("没有找到相关商家"));
    }
}
