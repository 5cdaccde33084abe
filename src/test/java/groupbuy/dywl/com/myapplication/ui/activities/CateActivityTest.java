/*
 * Runs CateActivity, the food channel, against canned replies for its kind grid, its shop list and
 * its filter popups. The @Before step saves 杭州 as the current city and queues the kind and shop
 * replies. start() opens the screen with title 美食 and id 5, so every request field can be traced
 * to these values. Views are found by text or id through recursive walks of the window. Shop rows
 * exist only once the RecyclerView is scrolled to them, and each popup is read as the last view
 * added to the window manager.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The food channel, opened from FirstFragment's "美食" tile with the tile's title and id. */
public class CateActivityTest extends ShopServerTest {

    /**
     * Shop-list path; most tests read its last recorded request.
     */
    private static final String SHOPS = "/apiv200/tuan/foodTwoShopList";

    @Before
    public void chooseCityAndAnswer() {
        // The saved city's id, longitude and latitude are sent as city_id, lng and lat.
        CityEntity city = new CityEntity();
        city.setCity("杭州");
        city.setCityid("330100");
        city.setLatitude("30.274");
        city.setLongitude("120.155");
        GreenDaoHelper.getInstance().saveCityInfo(city);
        // Three kinds, so the grid adapter counts 3; 自助餐 at position 1 has industryID "12".
        server.reply("/apiv200/tuan/foodTwoCateList", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"industryID\":\"11\",\"name\":\"火锅\",\"icon\":\"\"},{\"industryID\":\"12\",\"name\":\"自助餐\",\"icon\":\"\"},"
                + "{\"industryID\":\"13\",\"name\":\"甜点饮品\",\"icon\":\"\"}]}");
        // Two shops, 701 and 702, in that order.
        server.reply(SHOPS, "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + shop("701", "湖滨银泰店") + "," + shop("702", "西湖火锅城") + "]}");
    }

    @Test
    public void listsTheCitysFoodShopsAndKinds() {
        CateActivity screen = start();
        // The grid is found by walking the decor view by id.
        assertEquals(3, ((GridView) find(screen.getWindow().getDecorView(), R.id.ll_grid)).getAdapter().getCount());

        ShopServer.Request sent = server.lastRequest(SHOPS);
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("120.155", sent.form.get("lng"));
        assertEquals("30.274", sent.form.get("lat"));
        assertEquals("1", sent.form.get("page"));
        // cate_id and the kind request's industryID both take the intent_id "5".
        assertEquals("5", sent.form.get("cate_id"));
        assertEquals("5", server.lastRequest("/apiv200/tuan/foodTwoCateList").form.get("industryID"));
        // tvKind shows the title passed under intent_type.
        assertEquals("美食", ((TextView) screen.findViewById(R.id.tvKind)).getText().toString());
        scrollToShops(screen);
        assertNotNull(find(screen.getWindow().getDecorView(), "西湖火锅城"));
        ((RecyclerView) screen.findViewById(R.id.search_view)).scrollToPosition(2);
        settle();
        assertNotNull(find(screen.getWindow().getDecorView(), "湖滨银泰店"));
    }

    @Test
    public void tappedShopOpensItsOwnPage() {
        CateActivity screen = start();
        scrollToShops(screen);
        // Finds the attached row that holds the shop name; it must be scrolled into layout first.
        View row = rowOf((RecyclerView) screen.findViewById(R.id.search_view), "西湖火锅城");
        row.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), next.getComponent().getClassName());
        // The tapped shop's shop_id goes under intent_type.
        assertEquals("702", next.getStringExtra("intent_type"));
    }

    @Test
    public void kindTileOpensTheSearchForIt() {
        CateActivity screen = start();
        GridView tiles = (GridView) find(screen.getWindow().getDecorView(), R.id.ll_grid);
        // Position 1 is the second tile, 自助餐.
        tiles.performItemClick(null, 1, 1);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("自助餐", next.getStringExtra("intent_type"));
        // The kind's name goes under intent_type and its industryID under intent_id.
        assertEquals("12", next.getStringExtra("intent_id"));
    }

    /** Scrolls the list below its header of kinds and picks, where the shops are. */
    private static void scrollToShops(CateActivity screen) {
        // Scrolls to the last adapter position and settles so the rows there are laid out.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.search_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    @Test
    public void refreshAfterTheLastPageShowsTheNewList() {
        CateActivity screen = start();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.search_view);
        // Item count with the two shops of the first page.
        int withTwoShops = list.getAdapter().getItemCount();
        server.reply(SHOPS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        // Loading more asks for page 2, and this page comes back empty.
        screen.onLoadMore();
        settle();
        assertEquals("2", server.lastRequest(SHOPS).form.get("page"));

        server.reply(SHOPS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[" + shop("703", "新开小馆") + "]}");
        // Refresh goes back to page 1, and its reply has one shop.
        screen.onRefresh();
        settle();
        assertEquals("1", server.lastRequest(SHOPS).form.get("page"));
        // One shop instead of two gives withTwoShops - 1 items, so the refresh replaced the list
        // instead of adding to it.
        assertEquals(withTwoShops - 1, list.getAdapter().getItemCount());
        scrollToShops(screen);
        assertNotNull(find(screen.getWindow().getDecorView(), "新开小馆"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void areaChosenInTheCityTabFiltersTheShops() {
        // Two districts. 西湖区 has one area, 湖滨 with cityID "9001", and 上城区 has none.
        server.reply("/apiv200/Seek/city", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"PID\":\"330100\",\"name\":\"西湖区\",\"cityID\":\"330106\","
                + "\"_child\":[{\"PID\":\"330106\",\"name\":\"湖滨\",\"cityID\":\"9001\"}]},"
                + "{\"PID\":\"330100\",\"name\":\"上城区\",\"cityID\":\"330102\",\"_child\":[]}]}");
        CateActivity screen = start();
        // The areas are requested with the city id while the screen starts.
        assertEquals("330100", server.lastRequest("/apiv200/Seek/city").form.get("city_id"));
        screen.findViewById(R.id.layoutCity).performClick();
        settle();
        // The city popup is the newest window view; the same reference is used for both steps
        // below.
        View popup = lastWindow(screen);
        settle();
        assertUsable(popup);
        ((View) find(popup, "西湖区").getParent()).performClick();
        settle();
        // The district's areas, led by the added "全部".
        assertNotNull(find(popup, "全部"));
        // Picking an area sends its district as area_id and the area as business_id, and restarts
        // at page 1.
        popupRow(popup, "湖滨").performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(SHOPS);
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("330106", sent.form.get("area_id"));
        assertEquals("9001", sent.form.get("business_id"));
        assertEquals("1", sent.form.get("page"));
        assertEquals("湖滨", ((TextView) screen.findViewById(R.id.tvCity)).getText().toString());
    }

    @Test
    public void kindChosenInTheSortTabListsTheCitysShopsOfThatKind() {
        CateActivity screen = start();
        screen.findViewById(R.id.layoutClass).performClick();
        settle();
        // The sort popup lists the kinds from foodTwoCateList; 火锅 has industryID "11".
        popupRow(lastWindow(screen), "火锅").performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(SHOPS);
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("11", sent.form.get("cate_id"));
        assertEquals("火锅", ((TextView) screen.findViewById(R.id.tvOrder)).getText().toString());
    }

    @Test
    public void kindChosenInTheKindTabReloadsTheShopsOfThatKind() {
        // One parent kind, 美食, with children 火锅 (11) and 烧烤 (12).
        server.reply("/apiv200/tuan/classify", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"name\":\"美食\","
                + "\"industryID\":\"1\",\"icon\":\"\",\"child\":[{\"name\":\"火锅\",\"industryID\":\"11\",\"PID\":\"1\"},"
                + "{\"name\":\"烧烤\",\"industryID\":\"12\",\"PID\":\"1\"}]}]}");
        CateActivity screen = start();
        screen.findViewById(R.id.layoutKind).performClick();
        settle();
        View popup = lastWindow(screen);
        assertUsable(popup);
        // Picking the parent shows its children in the same popup, so the same view is searched
        // again.
        popupRow(popup, "美食").performClick();
        settle();
        popupRow(popup, "烧烤").performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(SHOPS);
        // The child's industryID becomes cate_id.
        assertEquals("12", sent.form.get("cate_id"));
        assertEquals("1", sent.form.get("page"));
        assertEquals("烧烤", ((TextView) screen.findViewById(R.id.tvKind)).getText().toString());
    }

    /** The popup list's row showing the text. */
    private static View popupRow(View popup, String text) {
        // Fails with "no " and the text when no visible view shows it.
        View row = find(popup, text);
        assertNotNull("no " + text, row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static View lastWindow(Activity screen) {
        // The window manager's views in the order they were added, so the last one is the newest
        // popup.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /**
     * A shop entry with the given id and name; the other fields are the same for every shop.
     */
    private static String shop(String id, String name) {
        return "{\"shop_id\":\"" + id + "\",\"shop_name\":\"" + name + "\",\"average_price\":\"6800\","
                + "\"sold_num\":120,\"tags\":\"火锅\",\"d\":\"1200\",\"discount\":\"9.5\",\"cobom\":\"\",\"voucher\":\"\"}";
    }

    private static CateActivity start() {
        // An explicit component, plus the title and id extras the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CateActivity.class);
        intent.putExtra("intent_type", "美食");
        intent.putExtra("intent_id", "5");
        return startScreen(CateActivity.class, intent);
    }

    /** The list's row (a direct child of the list) showing the text. */
    private static View rowOf(RecyclerView list, String text) {
        // Only attached children are searched; it throws AssertionError when none holds the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden text never
        // matches. Text must match in full.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, int id) {
        // Unlike the text search, this one does not check visibility.
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
