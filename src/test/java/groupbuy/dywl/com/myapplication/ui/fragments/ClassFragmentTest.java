/*
 * Opens MainActivity on its category tab with a fixed Baidu location, then checks the shop list
 * requests and rows. ClassFragment shows the located street or a picked business area. Each
 * category tab calls /apiv200/tuan/find with its type, the coordinates, the page and, after a
 * pick, the business id. The request helper searches every recorded request, so tests clear the
 * server when only later requests matter. An address picked through ChangeAddressActivity's result
 * must survive a refresh.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.ui.activities.ChangeAddressActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's category tab: ClassFragment locates and its ClassItemFragment pages list the shops near by. */
public class ClassFragmentTest extends ShopServerTest {

    /**
     * Holds two shops. The first is plain; the second has a zero average price plus discount, set
     * meal and integral fields, so the list must also show a row carrying those fields.
     */
    private static final String SHOPS = "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"shop_id\":\"7\","
            + "\"shop_name\":\"外婆家\",\"average_price\":\"6500\",\"sold_num\":\"120\",\"d\":\"800\",\"tags\":\"杭帮菜\"},"
            + "{\"shop_id\":\"8\",\"shop_name\":\"绿茶\",\"average_price\":\"0\",\"sold_num\":\"30\",\"d\":\"1500\","
            + "\"tags\":\"浙菜\",\"discount\":\"9\",\"cobom\":\"双人餐\",\"is_integral\":1}]}";

    @Before
    public void locateInHangzhou() {
        BDLocation here = new BDLocation();
        here.setLatitude(30.274);
        here.setLongitude(120.155);
        here.setAddr(new Address.Builder().country("中国").province("浙江省").city("杭州市")
                .district("西湖区").street("南山路").build());
        // Each test starts located in Hangzhou at latitude 30.274, longitude 120.155, unless it
        // sets its own location first.
        LocationClient.setTestLocation(here);
    }

    private static MainActivity startClassTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 1);
        return startScreen(MainActivity.class, intent);
    }

    /** The last shop list request for the given category type. */
    private static ShopServer.Request request(String type) {
        // The loop keeps overwriting found, so the last matching request wins. Null means none
        // matched.
        ShopServer.Request found = null;
        for (ShopServer.Request r : server.requests()) {
            if (r.path.equals("/apiv200/tuan/find") && type.equals(r.form.get("type"))) found = r;
        }
        return found;
    }

    @Test
    public void classTabListsShopsNearTheFix() {
        server.reply("/apiv200/tuan/find", SHOPS);
        MainActivity main = startClassTab();
        String shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("南山路"));
        assertTrue(shown, shown.contains("外婆家"));
        ShopServer.Request find = request("1");
        // The coordinates go into the form as strings, with longitude as lng and latitude as lat.
        assertEquals("120.155", find.form.get("lng"));
        assertEquals("30.274", find.form.get("lat"));
        assertEquals("1", find.form.get("page"));
        assertTrue(shown, shown.contains("绿茶"));

        main.findViewById(R.id.rl_shop).performClick();
        // findViewById returns the first rl_shop in the view tree, which is the row of shop_id 7.
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra("intent_type"));
    }

    @Test
    public void categoryTabAsksForItsType() {
        server.reply("/apiv200/tuan/find", SHOPS);
        MainActivity main = startClassTab();
        // Clears the initial load's requests so that request("3") can only match the one made by
        // the tab click. The reply is registered again for the loads that follow.
        server.clear();
        server.reply("/apiv200/tuan/find", SHOPS);

        main.findViewById(R.id.tab2).performClick();
        settle();

        // The tab2 view asks for type "3", and its indicator v2 shows while v0 hides.
        assertTrue("no request for the third category", request("3") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.v2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v0).getVisibility());
    }

    @Test
    public void pickedAddressReloadsWithItsBusiness() {
        server.reply("/apiv200/tuan/find", SHOPS);
        MainActivity main = startClassTab();

        main.findViewById(R.id.layoutLocation).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeAddressActivity.class.getName(), picker.getComponent().getClassName());
        server.clear();
        server.reply("/apiv200/tuan/find", SHOPS);
        // Answers the picker with result code 2, passing the chosen business id and name.
        shadowOf(main).receiveResult(picker, 2, new Intent().putExtra("businessId", "88").putExtra("name", "武林商圈"));
        settle();

        assertEquals("武林商圈", ((TextView) main.findViewById(R.id.tv_addr)).getText().toString());
        // After a pick, the picked id goes out as business_id.
        assertEquals("88", server.lastRequest("/apiv200/tuan/find").form.get("business_id"));
    }

    @Test
    public void fixWithoutCitySaysSoAndStillLoads() {
        // Uses a location with nothing set: no city and no coordinates.
        LocationClient.setTestLocation(new BDLocation());
        server.reply("/apiv200/tuan/find", SHOPS);
        MainActivity main = startClassTab();

        assertEquals("定位失败", ((TextView) main.findViewById(R.id.tv_addr)).getText().toString());
        ShopServer.Request find = request("1");
        // Without a fix, the coordinates are sent as empty strings rather than left out, and the
        // list still loads.
        assertEquals("", find.form.get("lng"));
        assertEquals("", find.form.get("lat"));
        assertTrue(StartApp.describe(main).contains("外婆家"));
    }

    @Test
    public void refreshAfterAPickedAddressKeepsItsBusiness() {
        server.reply("/apiv200/tuan/find", SHOPS);
        MainActivity main = startClassTab();
        main.findViewById(R.id.layoutLocation).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(picker, 2, new Intent().putExtra("businessId", "88").putExtra("name", "武林商圈"));
        // Lets every reload of the pick finish before the refresh.
        settle();
        settle();
        server.clear();
        server.reply("/apiv200/tuan/find", SHOPS);

        // The tab fragment is tagged "tab1". Its first child is taken as the list for the first
        // category, type "1".
        ClassFragment tab = (ClassFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
        ((ClassItemFragment) tab.getChildFragmentManager().getFragments().get(0)).onRefresh();
        settle();

        // The refreshed request still carries the picked business id, and the label stays on the
        // picked area.
        assertEquals("88", request("1").form.get("business_id"));
        assertEquals("武林商圈", ((TextView) main.findViewById(R.id.tv_addr)).getText().toString());
    }
}
