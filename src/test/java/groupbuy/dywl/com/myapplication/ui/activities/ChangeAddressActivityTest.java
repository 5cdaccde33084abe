/*
 * Drives ChangeAddressActivity in a city saved before each test, covering its two ways of
 * choosing. Typing a keyword queries the business-area endpoint with that city's id and lists the
 * results; tapping the locate entry takes the fix from Baidu's LocationClient. Either choice
 * finishes the screen with result code 2 and the chosen name in the result intent. An area also
 * returns its business id, and a fix returns its coordinates as strings. Tests that set a location
 * clear it in finally, because setTestLocation is static and would otherwise carry over into later
 * tests.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking an address by business-area search, opened from ClassFragment's location entry. */
public class ChangeAddressActivityTest extends ShopServerTest {

    @Before
    public void chooseCity() {
        // Only the city name and id are set; the id is what the search sends as city_id.
        CityEntity city = new CityEntity();
        city.setCity("杭州");
        city.setCityid("330100");
        GreenDaoHelper.getInstance().saveCityInfo(city);
    }

    @Test
    public void searchInTheCityAndPickAnArea() {
        server.reply("/apiv200/tuan/business", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"name\":\"湖滨银泰\",\"id\":\"21\"},{\"name\":\"湖滨步行街\",\"id\":\"22\"}]}");
        ChangeAddressActivity screen = startScreen(ChangeAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeAddressActivity.class));
        ((EditText) screen.findViewById(R.id.et_addr)).setText("湖滨");
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/tuan/business");
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("湖滨", sent.form.get("keyword"));
        // While search results are shown, the locate entry is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_dinwei).getVisibility());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Reads the second row's label; tapping that label is what picks the area and closes the
        // screen.
        TextView second = (TextView) list.getChildAt(1).findViewById(R.id.tv_addr);
        assertEquals("湖滨步行街", second.getText().toString());
        second.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("湖滨步行街", shadowOf(screen).getResultIntent().getStringExtra("name"));
        assertEquals("22", shadowOf(screen).getResultIntent().getStringExtra("businessId"));
    }

    @Test
    public void locatingReturnsTheStreetAndCoordinates() {
        BDLocation here = new BDLocation();
        here.setLatitude(30.259);
        here.setLongitude(120.13);
        // Of the address parts, the assertions read only the street: the screen returns it as the
        // name and also stores it on the current city record.
        here.setAddr(new Address.Builder().country("中国").province("浙江省").city("杭州市")
                .district("西湖区").street("南山路").build());
        LocationClient.setTestLocation(here);
        try {
            ChangeAddressActivity screen = startScreen(ChangeAddressActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChangeAddressActivity.class));
            screen.findViewById(R.id.ll_dinwei).performClick();
            settle();

            assertTrue(screen.isFinishing());
            assertEquals(2, shadowOf(screen).getResultCode());
            Intent result = shadowOf(screen).getResultIntent();
            assertEquals("南山路", result.getStringExtra("name"));
            // Coordinates come back as strings built from the doubles, so a latitude of 30.259
            // reads back as "30.259".
            assertEquals("30.259", result.getStringExtra("lat"));
            assertEquals("120.13", result.getStringExtra("lng"));
            assertEquals("南山路", GreenDaoHelper.getInstance().getCurrentCityInfo().getStreet());
        } finally {
            LocationClient.setTestLocation(null);
        }
    }

    @Test
    public void fixWithoutStreetKeepsTheScreenOpen() {
        // An empty BDLocation has no street, which the screen treats as a failed fix: it shows the
        // location-failure toast and stays open.
        LocationClient.setTestLocation(new BDLocation());
        try {
            ChangeAddressActivity screen = startScreen(ChangeAddressActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChangeAddressActivity.class));
            screen.findViewById(R.id.ll_dinwei).performClick();
            settle();

            assertEquals("定位失败,请检查是否授权应用定位或网络是否正常！", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        } finally {
            LocationClient.setTestLocation(null);
        }
    }

    @Test
    public void emptyResultShowsTheNoDataView() {
        // An empty list replaces the list with the no-data view.
        server.reply("/apiv200/tuan/business", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        ChangeAddressActivity screen = startScreen(ChangeAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeAddressActivity.class));
        ((EditText) screen.findViewById(R.id.et_addr)).setText("无此处");
        settle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
    }
}
