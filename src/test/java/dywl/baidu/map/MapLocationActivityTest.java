/*
 * Robolectric tests of the map screen for one shop. Before each test a fixed device location is
 * installed. Each test then starts the screen with the extras its opener passes and clicks its
 * views. It checks the shown texts, the extras of the next started activity, or the latest popup
 * and toast. The device fix (30.28, 120.16) differs from the shop's coordinates (30.26, 120.17),
 * so the routes intent shows which pair went where.
 */
package dywl.baidu.map;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop on the map (MapLocationActivity, opened from a shop's address): names it and leads to its routes. */
public class MapLocationActivityTest extends ShopServerTest {

    @Before
    public void locateInHangzhou() {
        BDLocation here = new BDLocation();
        here.setLatitude(30.28);
        here.setLongitude(120.16);
        here.setAddr(new Address.Builder().country("中国").province("浙江省").city("杭州市")
                .district("西湖区").street("南山路").build());
        // Installed before any screen starts, so the screen's location requests get this fix and
        // not a real one.
        LocationClient.setTestLocation(here);
    }

    /** As BusinessActivity opens it from the shop address: boxed Doubles for the coordinates. */
    private static MapLocationActivity startMap() {
        // The Serializable casts pick the putExtra(String, Serializable) overload, so the
        // coordinates travel as Double objects rather than primitive double extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapLocationActivity.class)
                .putExtra("map_lat", (Serializable) Double.valueOf(30.26))
                .putExtra("map_lon", (Serializable) Double.valueOf(120.17))
                .putExtra("shop_name", "外婆家").putExtra("shop_addr", "湖滨路3号");
        // startScreen also settles the screen's requests and asserts its layout is usable, so a
        // layout fault fails every test in this class here.
        return startScreen(MapLocationActivity.class, intent);
    }

    @Test
    public void mapNamesTheShop() {
        MapLocationActivity screen = startMap();

        assertEquals("外婆家", ((TextView) screen.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("湖滨路3号", ((TextView) screen.findViewById(R.id.shop_addr)).getText().toString());
    }

    @Test
    public void routesStartFromTheLatestFix() {
        MapLocationActivity screen = startMap();

        // Relocating and settling before opening the routes makes the screen take the installed
        // fix, which the asserts below expect as myLat/myLng.
        screen.findViewById(R.id.relocate).performClick();
        settle();
        screen.findViewById(R.id.check_map).performClick();

        // getNextStartedActivity takes the queued intent off the queue; a second call would not
        // return it again.
        Intent routes = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckWayActivity.class.getName(), routes.getComponent().getClassName());
        // The default 0 makes a missing extra fail, and the 1e-9 tolerance absorbs double
        // rounding.
        assertEquals(30.26, routes.getDoubleExtra("shopLat", 0), 1e-9);
        assertEquals(120.17, routes.getDoubleExtra("shopLng", 0), 1e-9);
        assertEquals(30.28, routes.getDoubleExtra("myLat", 0), 1e-9);
        assertEquals(120.16, routes.getDoubleExtra("myLng", 0), 1e-9);
        assertEquals("湖滨路3号", routes.getStringExtra("shop_addr"));
    }

    @Test
    public void otherMapsOffersBaiduAndGaode() {
        MapLocationActivity screen = startMap();

        screen.findViewById(R.id.other_map).performClick();
        settle();

        // The popup is taken from the application's shadow, the latest one shown anywhere, not
        // from the screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // describe flattens every text in the popup into one string, so a failed assert prints all
        // the rows found.
        String listed = describe(popup.getContentView());
        assertTrue(listed, listed.contains("百度地图"));
        assertTrue(listed, listed.contains("高德地图"));
    }

    @Test
    public void gaodeWithoutTheAppSaysSo() {
        MapLocationActivity screen = startMap();
        screen.findViewById(R.id.other_map).performClick();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // The Robolectric package manager has no other apps installed, so choosing this row hits
        // the not-installed branch.
        MapRoutes.clickableWithText(popup.getContentView(), "高德地图").performClick();

        assertEquals("您还没有安装高德地图", ShadowToast.getTextOfLatestToast());
        // Choosing a row also dismisses the popup, even when the map app is missing.
        assertTrue(!popup.isShowing());
    }

    /**
     * Depth-first, one line per TextView (buttons included). Unlike StartApp.describe it does not
     * check visibility or trim.
     */
    private static String describe(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(describe(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
