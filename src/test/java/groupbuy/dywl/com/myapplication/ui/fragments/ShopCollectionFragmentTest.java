/*
 * Opens the collections screen with the favourites reply from ProductCollectionFragmentTest and
 * switches to the shop tab. It checks the shop list request and rows, then that tapping a shop row
 * starts BusinessActivity. The same favorites_list path serves both tabs, so the test tells the
 * shop request apart by its form field type "1".
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.ui.activities.BusinessActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MyCollectionActivity;

import org.junit.Test;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyCollectionActivity's second tab: ShopCollectionFragment lists and opens the favourite shops. */
public class ShopCollectionFragmentTest extends ShopServerTest {

    @Test
    public void shopTabListsFavouriteShops() {
        server.reply("/apiv200/tuan/favorites_list", ProductCollectionFragmentTest.SHOPS);
        MyCollectionActivity screen = ProductCollectionFragmentTest.startCollections();

        screen.findViewById(R.id.tab1).performClick();
        settle();

        // The loop keeps the last favorites_list request with type 1 and skips those without it,
        // so asked stays null if the shop tab never asked.
        ShopServer.Request asked = null;
        for (ShopServer.Request r : server.requests()) {
            if (r.path.equals("/apiv200/tuan/favorites_list") && "1".equals(r.form.get("type"))) asked = r;
        }
        assertNotNull("no request for the shop favourites", asked);
        assertEquals("token-abc", asked.form.get("token"));
        String shown = StartApp.describe(screen);
        // The shop name and both addresses come from the SHOPS reply.
        assertTrue(shown, shown.contains("外婆家"));
        assertTrue(shown, shown.contains("湖滨路3号"));
        assertTrue(shown, shown.contains("龙井路5号"));
    }

    @Test
    public void tappedShopOpensTheShop() {
        server.reply("/apiv200/tuan/favorites_list", ProductCollectionFragmentTest.SHOPS);
        MyCollectionActivity screen = ProductCollectionFragmentTest.startCollections();
        screen.findViewById(R.id.tab1).performClick();
        settle();

        // The row is found by its shop name within the screen's decor view.
        ProductCollectionFragmentTest.tapRow(screen.getWindow().getDecorView(), "外婆家");

        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), shop.getComponent().getClassName());
        // The shop screen is expected to be opened with intent_type "7".
        assertEquals("7", shop.getStringExtra("intent_type"));
    }
}
