/*
 * Tests the city picker against a stubbed city list and a fixed device location in Hangzhou. Each
 * pick path is covered: the located city, another city after a confirmation popup, a district from
 * the county grid and a hot city. Every path finishes with result code 1 and the choice in string
 * extras. The tests also check the stored current city, search filtering, falling back to stored
 * cities when the list fails, and refusing to go back without a city. Rows are found by their
 * tv_brand labels among the list's touchable views.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city picker, opened from FirstFragment's location entry with the shown city. */
public class CityActivityTest extends ShopServerTest {

    /**
     * Hangzhou (330100, type 3) has two type-4 districts whose PID is 330100; Beijing is the other
     * city and the only hot city.
     */
    private static final String CITIES = "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"all_city\":["
            + "{\"cityID\":\"330100\",\"name\":\"杭州\",\"PID\":\"330000\",\"type\":3,\"lat\":\"30.274\",\"lng\":\"120.155\",\"first_letter\":\"H\"},"
            + "{\"cityID\":\"330106\",\"name\":\"西湖区\",\"PID\":\"330100\",\"type\":4,\"lat\":\"30.259\",\"lng\":\"120.130\",\"first_letter\":\"X\"},"
            + "{\"cityID\":\"330102\",\"name\":\"上城区\",\"PID\":\"330100\",\"type\":4,\"lat\":\"30.242\",\"lng\":\"120.169\",\"first_letter\":\"S\"},"
            + "{\"cityID\":\"110100\",\"name\":\"北京\",\"PID\":\"110000\",\"type\":3,\"lat\":\"39.904\",\"lng\":\"116.407\",\"first_letter\":\"B\"}],"
            + "\"hot_city\":[{\"cityID\":\"110100\",\"name\":\"北京\",\"lat\":\"39.904\",\"lng\":\"116.407\",\"type\":3}]}}";

    /**
     * Every test starts with a location fix at Hangzhou's coordinates and a stubbed city list.
     */
    @Before
    public void deviceIsInHangzhou() {
        BDLocation here = new BDLocation();
        here.setLatitude(30.274);
        here.setLongitude(120.155);
        here.setAddr(new Address.Builder().country("中国").province("浙江省").city("杭州市")
                .district("西湖区").street("南山路").build());
        LocationClient.setTestLocation(here);
        server.reply("/apiv200/tuan/citylist", CITIES);
    }

    /**
     * The location fix is cleared so a later test doesn't inherit it.
     */
    @After
    public void noFix() {
        LocationClient.setTestLocation(null);
    }

    @Test
    public void pickingTheCurrentCityReturnsIt() {
        CityActivity screen = start();

        assertEquals("杭州全城", ((TextView) screen.findViewById(R.id.tvCityAll)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sideBar).getVisibility());
        // Hangzhou is both the located city and the one passed in, so the tap returns at once
        // without asking.
        click(screen, "杭州");

        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("杭州", result.getStringExtra("intent_data"));
        assertEquals("330100", result.getStringExtra("intent_id"));
        // Latitude comes back as the list's string, "30.274", not as a number.
        assertEquals("30.274", result.getStringExtra("latitude"));
    }

    @Test
    public void anotherCityIsReturnedOnlyAfterConfirming() {
        CityActivity screen = start();
        // A city other than the current one first asks for confirmation in a popup.
        click(screen, "北京");
        settle();
        // The popup is taken as the last added window once pending work has run.
        View popup = lastWindow(screen);
        settle();
        assertUsable(popup);
        assertTrue(texts(popup), texts(popup).contains("是否切换到北京？"));
        // The popup's 切换 button confirms; only then is Beijing returned.
        find(popup, "切换").performClick();
        settle();

        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("北京", shadowOf(screen).getResultIntent().getStringExtra("intent_data"));
        assertEquals("110100", shadowOf(screen).getResultIntent().getStringExtra("intent_id"));
        assertEquals("39.904", shadowOf(screen).getResultIntent().getStringExtra("latitude"));
    }

    @Test
    public void districtFromTheCountyGridComesWithItsCity() {
        CityActivity screen = start();
        screen.findViewById(R.id.rlCounty).performClick();
        GridView counties = (GridView) screen.findViewById(R.id.gridView);
        // The county grid holds three items for Hangzhou's two districts in the list.
        assertEquals(3, counties.getAdapter().getCount());
        // Position 1 is 西湖区; it returns with its parent city 杭州 as intent_data.
        counties.performItemClick(null, 1, 1);

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("杭州", result.getStringExtra("intent_data"));
        assertEquals("330106", result.getStringExtra("subid"));
        assertEquals("西湖区", result.getStringExtra("sub"));
        // intent_type 4 matches the district's type in the list.
        assertEquals(4, result.getIntExtra("intent_type", 0));
    }

    @Test
    public void hotCityIsReturnedDirectly() {
        CityActivity screen = start();
        GridView hot = (GridView) screen.findViewById(R.id.gridHotCity);
        assertEquals(1, hot.getAdapter().getCount());
        hot.performItemClick(null, 0, 0);

        assertEquals("北京", shadowOf(screen).getResultIntent().getStringExtra("intent_data"));
        assertEquals("110100", shadowOf(screen).getResultIntent().getStringExtra("intent_id"));
        assertEquals("39.904", shadowOf(screen).getResultIntent().getStringExtra("latitude"));
    }

    @Test
    public void locatedCityIsStoredAsTheCurrentOne() {
        start();

        // The located city is stored as current, with id 330100 and the address name 杭州市 (with 市),
        // not the list's name.
        assertEquals("330100", GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid());
        assertEquals("杭州市", GreenDaoHelper.getInstance().getCurrentCityInfo().getCurrentCity());
    }

    @Test
    public void searchNarrowsTheListToMatchingCities() {
        CityActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_search)).setText("bei");
        settle();

        assertEquals(View.GONE, screen.findViewById(R.id.ll_top).getVisibility());
        assertEquals("北京|", brands(screen));
    }

    @Test
    public void withoutFixOrCityBackAsksForACity() {
        LocationClient.setTestLocation(null);
        // Without a fix and with a failed list (HTTP 500), there is no city to return.
        server.reply("/apiv200/tuan/citylist", 500, "");
        CityActivity screen = startScreen(CityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CityActivity.class));
        // The title's back button then refuses with a toast instead of finishing.
        screen.findViewById(R.id.title_left).performClick();

        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void storedCitiesShowWhenTheListCannotLoad() {
        CityListEntity hangzhou = new CityListEntity();
        hangzhou.setCityID("330100");
        hangzhou.setName("杭州");
        hangzhou.setType(3);
        hangzhou.setFirst_letter("H");
        // A stored first-city list is what fills the list when the network reply fails.
        GreenDaoHelper.getInstance().setFirstCityList(Collections.singletonList(hangzhou));
        server.reply("/apiv200/tuan/citylist", 500, "");
        CityActivity screen = start();

        assertEquals("杭州|", brands(screen));
    }

    /** The names in the city list's rows, in order. */
    private static String brands(Activity screen) {
        StringBuilder out = new StringBuilder();
        for (View label : screen.findViewById(R.id.lv_contact).getTouchables()) {
            if (label.getId() == R.id.tv_brand) out.append(((TextView) label).getText()).append('|');
        }
        return out.toString();
    }

    private static CityActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class);
        // Opens as if Hangzhou (330100, type 3) is the shown city.
        intent.putExtra("intent_data", "杭州市");
        intent.putExtra("intent_id", "330100");
        intent.putExtra("intent_type", 3);
        return startScreen(CityActivity.class, intent);
    }

    /** Taps the city's row in the city list (its tv_brand label). */
    private static void click(Activity screen, String text) {
        View view = null;
        for (View label : screen.getWindow().getDecorView().findViewById(R.id.lv_contact).getTouchables()) {
            if (label.getId() == R.id.tv_brand && text.equals(((TextView) label).getText().toString())) view = label;
        }
        assertNotNull("no visible " + text + " in " + texts(screen.getWindow().getDecorView()), view);
        view.performClick();
    }

    /**
     * Same depth-first, visibility-pruned search as in the name editor test.
     */
    private static View find(View view, String text) {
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

    /**
     * Collects every TextView's text with '|' after each, invisible views included, for failure
     * messages.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Same last-window lookup as popup in the recharge test.
     */
    private static View lastWindow(Activity screen) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }
}
