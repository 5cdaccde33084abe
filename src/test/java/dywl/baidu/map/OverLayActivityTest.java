/*
 * Tests the route-detail screen for one transit route. Before each test a Hangzhou city record is
 * saved through GreenDao. Each test starts the screen with the extras a route row passes,
 * including a line built by MapRoutes. The tests check the header text joined from those extras,
 * the numbered steps, and the panel that shows or hides the steps.
 */
package dywl.baidu.map;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One route on the map (OverLayActivity, opened from a route row): header texts and the numbered steps. */
public class OverLayActivityTest extends ShopServerTest {

    /**
     * Runs after the base class clears the server, so each test gets the same city record.
     */
    @Before
    public void inHangzhou() {
        // Latitude and longitude are stored as strings, as the entity's setters take them.
        CityEntity city = new CityEntity();
        city.setCity("杭州");
        city.setCityid("330100");
        city.setLatitude("30.274");
        city.setLongitude("120.155");
        GreenDaoHelper.getInstance().saveCityInfo(city);
    }

    /** As RouteListFragment opens a transit row. */
    private static OverLayActivity startTransitRoute(String walkDistance) {
        // Duration and distance arrive already formatted; the header shows these strings, not
        // values worked out from 12345 and 3725.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverLayActivity.class)
                .putExtra("way", "地铁1号线").putExtra("duration", "1小时2分钟").putExtra("distance", "12.34公里")
                .putExtra("transit_route_line", MapRoutes.transit(12345, 3725,
                        "步行300米,到达武林广场站", "乘坐地铁1号线,经过3站,到达定安路站"))
                .putExtra("walk_distance", walkDistance);
        return startScreen(OverLayActivity.class, intent);
    }

    @Test
    public void transitRouteShowsItsHeaderAndSteps() {
        OverLayActivity screen = startTransitRoute("步行300米");

        assertEquals("地铁1号线", ((TextView) screen.findViewById(R.id.bus_way)).getText().toString());
        // The parts are joined with " | ", with the walk distance as the third part.
        assertEquals("1小时2分钟 | 12.34公里 | 步行300米", ((TextView) screen.findViewById(R.id.way_Info)).getText().toString());
        // StartApp.describe keeps only visible, trimmed texts, so these asserts also prove the
        // steps are shown.
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("1. 步行300米,到达武林广场站"));
        assertTrue(shown, shown.contains("2. 乘坐地铁1号线,经过3站,到达定安路站"));
    }

    @Test
    public void emptyWalkDistanceIsLeftOut() {
        OverLayActivity screen = startTransitRoute("");

        // An empty walk distance drops its " | " as well, leaving only two parts.
        assertEquals("1小时2分钟 | 12.34公里", ((TextView) screen.findViewById(R.id.way_Info)).getText().toString());
    }

    @Test
    public void infoPanelTogglesTheSteps() {
        OverLayActivity screen = startTransitRoute("步行300米");

        // Each click flips the step list: the first hides it, the second shows it again.
        screen.findViewById(R.id.info).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.step_recycler).getVisibility());
        screen.findViewById(R.id.info).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.step_recycler).getVisibility());
    }
}
