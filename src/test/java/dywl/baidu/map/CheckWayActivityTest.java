/*
 * Drives the route screen with canned RoutePlanSearch results and checks what it shows. Each test
 * stores a current city in the database and clears canned results before and after. It starts the
 * screen with the same extras as the map screen, then reads its views, the text collected by
 * StartApp.describe, or the next started activity. A result set before the start answers the first
 * search; one set after the start answers a later search triggered by a tab or the reverse button.
 */
package dywl.baidu.map;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route screen (CheckWayActivity, opened from the shop map) lists the routes per travel mode. */
public class CheckWayActivityTest extends ShopServerTest {

    @Before
    public void inHangzhou() {
        // The screen needs a current city in the database. Clearing canned results here and in
        // @After keeps one test's routes out of the next.
        CityEntity city = new CityEntity();
        city.setCity("杭州");
        city.setCityid("330100");
        city.setLatitude("30.274");
        city.setLongitude("120.155");
        GreenDaoHelper.getInstance().saveCityInfo(city);
        RoutePlanSearch.clearTestResults();
    }

    @After
    public void forgetRoutes() {
        RoutePlanSearch.clearTestResults();
    }

    /** As MapLocationActivity.openCheckWay starts it. */
    private static CheckWayActivity startRoutes() {
        // Passes both ends' coordinates, the shop address and num 0 as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckWayActivity.class)
                .putExtra("num", 0).putExtra("shopLat", 30.26).putExtra("shopLng", 120.17)
                .putExtra("myLat", 30.274).putExtra("myLng", 120.155).putExtra("shop_addr", "湖滨路3号");
        return startScreen(CheckWayActivity.class, intent);
    }

    private static TransitRouteResult twoTransitRoutes() {
        TransitRouteResult result = new TransitRouteResult();
        // Route 1 covers 12345 m in 3725 s, with walks of 300 m and 120 m around one subway ride.
        // Route 2 covers 800 m in 59 s, with three bus rides and no walk.
        result.setRouteLines(Arrays.asList(
                MapRoutes.transit(12345, 3725, "步行300米,到达武林广场站", "乘坐地铁1号线,经过3站,到达定安路站", "步行120米,到达目的地"),
                MapRoutes.transit(800, 59, "乘坐K7路(武林门方向),经过5站,到达湖滨站", "乘坐B1路,经过1站,到达龙翔桥站",
                        "乘坐K7路(武林门方向),经过1站,到达终点")));
        return result;
    }

    @Test
    public void transitRoutesAreListedWithTheirRidesAndWalks() {
        RoutePlanSearch.setTestResult(twoTransitRoutes());
        CheckWayActivity screen = startRoutes();

        assertEquals("湖滨路3号", ((TextView) screen.findViewById(R.id.shop_addr)).getText().toString());
        assertEquals("我的位置", ((TextView) screen.findViewById(R.id.my_addr)).getText().toString());
        // Hidden progress shows the search has finished.
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("地铁1号线"));
        // 3725 s is 62 minutes, shown as 1小时2分钟. 12345 m shows as 12.34公里, and the walk is 300 +
        // 120 = 420 m.
        assertTrue(shown, shown.contains("1小时2分钟 | 12.34公里 | 步行420米"));
        // Bus line names are joined with "-".
        assertTrue(shown, shown.contains("K7路(武林门方向)-B1路"));
        // 59 s is under a minute, so it shows as 0分钟. 800 m stays in metres, and no walking steps
        // gives 步行0米.
        assertTrue(shown, shown.contains("0分钟 | 800米 | 步行0米"));
    }

    @Test
    public void tappedRouteOpensItOnTheMap() {
        RoutePlanSearch.setTestResult(twoTransitRoutes());
        CheckWayActivity screen = startRoutes();

        // The row is found by its line name and clicked as a user would.
        MapRoutes.clickableWithText(screen.getWindow().getDecorView(), "地铁1号线").performClick();

        // The tapped route goes to OverLayActivity, with its texts as separate extras and the
        // route line itself as a parcelable.
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(OverLayActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("地铁1号线", map.getStringExtra("way"));
        assertEquals("1小时2分钟", map.getStringExtra("duration"));
        assertEquals("12.34公里", map.getStringExtra("distance"));
        assertEquals("步行420米", map.getStringExtra("walk_distance"));
        TransitRouteLine line = map.getParcelableExtra("transit_route_line");
        assertNotNull(line);
        // All three steps of route 1 survive the parcel.
        assertEquals(3, line.getAllStep().size());
    }

    @Test
    public void noTransitRouteShowsTheEmptyView() {
        // No canned result is set, so the transit search yields no routes.
        CheckWayActivity screen = startRoutes();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void drivingTabListsNumberedDrivingRoutes() {
        DrivingRouteResult driving = new DrivingRouteResult();
        // Route 1 covers 3200 m in 900 s; route 2 covers 1005 m in 7200 s.
        driving.setRouteLines(Arrays.asList(MapRoutes.driving(3200, 900, "从起点向东行驶", "到达终点"),
                MapRoutes.driving(1005, 7200, "从起点向南行驶")));
        RoutePlanSearch.setTestResult(driving);
        CheckWayActivity screen = startRoutes();

        // Switching to the driving tab starts a new search, which the canned driving result
        // answers.
        screen.findViewById(R.id.car_ll).performClick();
        settle();

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("路线 1"));
        // 900 s is 15 minutes, and 3200 m is 3.20 km.
        assertTrue(shown, shown.contains("15分钟 | 3.20公里"));
        assertTrue(shown, shown.contains("路线 2"));
        // 7200 s is exactly two hours, shown with 0 minutes. 1005 m shows as 1.00公里.
        assertTrue(shown, shown.contains("2小时0分钟 | 1.00公里"));
    }

    @Test
    public void reverseSwapsTheEndsAndSearchesAgain() {
        // The first search runs with nothing canned. The transit result only answers the search
        // started by the reverse button.
        CheckWayActivity screen = startRoutes();
        RoutePlanSearch.setTestResult(twoTransitRoutes());

        screen.findViewById(R.id.reverse).performClick();
        settle();

        // The two address labels swap texts.
        assertEquals("湖滨路3号", ((TextView) screen.findViewById(R.id.my_addr)).getText().toString());
        assertEquals("我的位置", ((TextView) screen.findViewById(R.id.shop_addr)).getText().toString());
        assertTrue(StartApp.describe(screen).contains("地铁1号线"));
    }

    @Test
    public void ambiguousBikingAddressAsksToSetItAgain() {
        com.baidu.mapapi.search.route.BikingRouteResult biking = new com.baidu.mapapi.search.route.BikingRouteResult();
        // The search reports an ambiguous address instead of routes.
        biking.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
        RoutePlanSearch.setTestResult(biking);
        CheckWayActivity screen = startRoutes();

        screen.findViewById(R.id.bike_ll).performClick();
        settle();

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The screen responds with a dialog instead of the empty view, and the progress is hidden.
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
    }
}
