/*
 * Opens GroupBuyDetailsActivity for order 501 with a saved city and a stubbed look_coupons reply
 * of two codes, one unused and one used. It then checks the posted form and the rendered list. The
 * city has to be saved before startScreen, because the request goes out while the screen starts
 * and carries the city id.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;

import org.junit.Test;

import shopserver.ShopServer;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 团购券 of an order (opened from the order list / details with title, order id, type). */
public class GroupBuyDetailsActivityTest extends ShopServerTest {

    @Test
    public void showsTheOrdersCodes() {
        DiscountsToGroupScreens.logIn();
        CityEntity city = new CityEntity();
        city.setCity("杭州");
        city.setCityid("330100");
        // Saved before the screen starts; 330100 is the city_id the request must carry.
        GreenDaoHelper.getInstance().saveCityInfo(city);
        server.reply("/apiv200/tuan/look_coupons", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"tuan_id\":\"9\","
                + "\"code\":\"12345678\",\"is_used\":0,\"fail_date\":4102444800},{\"tuan_id\":\"9\",\"code\":\"87654321\","
                + "\"is_used\":1,\"fail_date\":4102444800}]}");
        Intent intent = new Intent();
        // intent_data is the title the screen shows in tv_title.
        intent.putExtra("intent_data", "双人下午茶套餐");
        intent.putExtra("intent_id", "501");
        intent.putExtra("intent_type", 1);

        GroupBuyDetailsActivity screen = startScreen(GroupBuyDetailsActivity.class, intent);

        // Already recorded right after startScreen without settle(), so the request is sent during
        // start.
        ShopServer.Request sent = server.lastRequest("/apiv200/tuan/look_coupons");
        assertEquals("501", sent.form.get("order_id"));
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("双人下午茶套餐", text(screen, R.id.tv_title));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("团购券码:"));
        assertTrue(shown, shown.contains("1234"));
        // Only the first four digits of each code are matched, so the test passes whether a code
        // is shown whole or split up.
        assertTrue(shown, shown.contains("8765"));
    }
}
