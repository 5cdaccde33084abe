/*
 * Drives MyCollectionActivity with a logged-in user and a saved city, while the test shop server
 * answers the favourites list and delete calls, and checks the group-buy tab. The tests read the
 * form fields the screen sent from the recorded requests, and read what it shows through
 * StartApp.describe and the latest toast. Deletion is covered two ways: in edit mode, entered
 * through onRightClick, by tapping rows to select them and pressing the delete button; and by a
 * long press confirmed in a popup. Replies must be queued before the screen starts, since the list
 * request is already recorded right after startCollections returns.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.ui.activities.MyCollectionActivity;
import groupbuy.dywl.com.myapplication.ui.activities.ProductDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyCollectionActivity's first tab: ProductCollectionFragment lists, opens and deletes group-buy favourites. */
public class ProductCollectionFragmentTest extends ShopServerTest {

    /**
     * Two favourites, with favorites_id 3 and 8. A row tap opens by tuan_id, while a delete sends
     * favorites_id. tuan_price 5990 is shown as ¥ 59.9, that is 5990 divided by 100 with the
     * trailing zero dropped.
     */
    static final String PRODUCTS = "{\"status\":\"1\",\"msg\":\"\",\"list\":["
            + "{\"favorites_id\":\"3\",\"tuan_id\":\"31\",\"title\":\"双人下午茶套餐\",\"intro\":\"周末通用\",\"price\":\"12800\",\"tuan_price\":\"5990\"},"
            + "{\"favorites_id\":\"8\",\"tuan_id\":\"32\",\"title\":\"单人午餐\",\"intro\":\"工作日\",\"price\":\"5000\",\"tuan_price\":\"2900\"}]}";
    static final String SHOPS = "{\"status\":\"1\",\"msg\":\"\",\"list\":["
            + "{\"favorites_id\":\"5\",\"shop_id\":\"7\",\"shop_name\":\"外婆家\",\"addr\":\"湖滨路3号\",\"average_price\":\"6500\",\"score_num\":\"12\"},"
            + "{\"favorites_id\":\"6\",\"shop_id\":\"9\",\"shop_name\":\"绿茶\",\"addr\":\"龙井路5号\",\"average_price\":\"0\",\"score_num\":\"4\"}]}";

    /**
     * The login and the city entity are stored before startScreen, so they are in place when the
     * screen first loads.
     */
    static MyCollectionActivity startCollections() {
        OrderListFragmentTest.logIn();
        CityEntity city = new CityEntity();
        city.setCity("杭州");
        city.setCityid("330100");
        GreenDaoHelper.getInstance().saveCityInfo(city);
        return startScreen(MyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
    }

    /** Taps the list row that shows {@code text}. */
    static void tapRow(View root, String text) {
        // The matched view is usually a text view inside the row, so the walk climbs to the
        // nearest ancestor that has a click listener. If no ancestor has one, the walk ends in an
        // exception from a null or non-View parent rather than an assertion failure.
        View view = OrderListFragmentTest.findText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Keeps the last matching request, so after several list loads the newest one is checked.
     * Returns null when no request of the given type was sent.
     */
    private static ShopServer.Request listRequest(String type) {
        ShopServer.Request found = null;
        for (ShopServer.Request r : server.requests()) {
            if (r.path.equals("/apiv200/tuan/favorites_list") && type.equals(r.form.get("type"))) found = r;
        }
        return found;
    }

    @Test
    public void productTabListsFavouriteGroupBuys() {
        server.reply("/apiv200/tuan/favorites_list", PRODUCTS);
        MyCollectionActivity screen = startCollections();

        // Type 2 is the value this tab sends, and the same value goes out with the deletes below.
        ShopServer.Request asked = listRequest("2");
        assertEquals("10086", asked.form.get("userid"));
        assertEquals("1", asked.form.get("page"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("双人下午茶套餐"));
        assertTrue(shown, shown.contains("¥ 59.9"));
    }

    @Test
    public void tappedProductOpensItsDetails() {
        server.reply("/apiv200/tuan/favorites_list", PRODUCTS);
        MyCollectionActivity screen = startCollections();

        tapRow(screen.getWindow().getDecorView(), "单人午餐");

        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extra carries tuan_id 32, not the row's favorites_id 8.
        assertEquals("32", details.getStringExtra("intent_type"));
    }

    @Test
    public void editModeDeletesTheSelectedFavourites() {
        server.reply("/apiv200/tuan/favorites_list", PRODUCTS);
        server.reply("/apiv200/tuan/del_favorites", "{\"status\":\"1\",\"msg\":\"\"}");
        MyCollectionActivity screen = startCollections();

        // onRightClick with a null view switches the list into selection mode. Rows tapped after
        // this are selected rather than opened.
        screen.onRightClick(null);
        tapRow(screen.getWindow().getDecorView(), "双人下午茶套餐");
        tapRow(screen.getWindow().getDecorView(), "单人午餐");
        screen.findViewById(R.id.tv_detele).performClick();
        settle();

        ShopServer.Request delete = server.lastRequest("/apiv200/tuan/del_favorites");
        // Both selected ids, joined by a comma with no spaces: 3, then 8.
        assertEquals("3,8", delete.form.get("favorites_id"));
        assertEquals("2", delete.form.get("type"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(StartApp.describe(screen).contains("单人午餐"));
    }

    @Test
    public void deleteWithoutSelectionSendsNothing() {
        server.reply("/apiv200/tuan/favorites_list", PRODUCTS);
        MyCollectionActivity screen = startCollections();

        screen.onRightClick(null);
        screen.findViewById(R.id.tv_detele).performClick();
        settle();

        // An empty selection is refused before any request is sent; null means no delete call was
        // recorded.
        assertNull(server.lastRequest("/apiv200/tuan/del_favorites"));
        assertEquals("请选择要删除的对象", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressDeletesThatOneFavourite() {
        server.reply("/apiv200/tuan/favorites_list", PRODUCTS);
        server.reply("/apiv200/tuan/del_favorites", "{\"status\":\"1\",\"msg\":\"\"}");
        MyCollectionActivity screen = startCollections();

        View row = OrderListFragmentTest.findText(screen.getWindow().getDecorView(), "单人午餐");
        while (!row.hasOnLongClickListeners()) row = (View) row.getParent();
        row.performLongClick();
        // The confirmation popup is fetched right after the long press, before settle().
        android.widget.PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(confirm.getContentView());
        assertTrue(StartApp.describe(screen), confirm != null && confirm.isShowing());
        // Confirming deletes only the long-pressed row, favorites_id 8, without entering edit
        // mode.
        OrderListFragmentTest.findText(confirm.getContentView(), "确定").performClick();
        settle();

        assertEquals("8", server.lastRequest("/apiv200/tuan/del_favorites").form.get("favorites_id"));
        String shown = StartApp.describe(screen);
        assertFalse(shown, shown.contains("单人午餐"));
        assertTrue(shown, shown.contains("双人下午茶套餐"));
    }

    @Test
    public void failedDeleteKeepsTheRows() {
        server.reply("/apiv200/tuan/favorites_list", PRODUCTS);
        server.reply("/apiv200/tuan/del_favorites", "{\"status\":\"0\",\"msg\":\"删除失败\"}");
        MyCollectionActivity screen = startCollections();

        screen.onRightClick(null);
        tapRow(screen.getWindow().getDecorView(), "单人午餐");
        screen.findViewById(R.id.tv_detele).performClick();
        settle();

        // With status 0, the toast shows the server's msg and the list is left as it was.
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertTrue(StartApp.describe(screen).contains("单人午餐"));
    }

    @Test
    public void deleteAfterAFailedOneSendsOnlyTheNewSelection() {
        server.reply("/apiv200/tuan/favorites_list", PRODUCTS);
        server.reply("/apiv200/tuan/del_favorites", "{\"status\":\"0\",\"msg\":\"删除失败\"}");
        MyCollectionActivity screen = startCollections();
        screen.onRightClick(null);
        tapRow(screen.getWindow().getDecorView(), "单人午餐");
        screen.findViewById(R.id.tv_detele).performClick();
        settle();

        // A new reply replaces the failing one for the next delete.
        server.reply("/apiv200/tuan/del_favorites", "{\"status\":\"1\",\"msg\":\"\"}");
        // Edit mode and the selection survive the failed delete. So this tap unselects 单人午餐 and
        // the next tap selects the other row, which means only favorites_id 3 is sent.
        tapRow(screen.getWindow().getDecorView(), "单人午餐");
        tapRow(screen.getWindow().getDecorView(), "双人下午茶套餐");
        screen.findViewById(R.id.tv_detele).performClick();
        settle();

        assertEquals("3", server.lastRequest("/apiv200/tuan/del_favorites").form.get("favorites_id"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("单人午餐"));
        assertFalse(shown, shown.contains("双人下午茶套餐"));
    }
}
