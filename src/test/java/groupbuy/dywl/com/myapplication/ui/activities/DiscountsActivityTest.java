/*
 * Starts the discounts screen for a logged-in user and checks both sides of the exchange: the
 * property_list request must carry the stored user id, token and page 1, and the reply's holdings
 * and coupons must appear on screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 优惠池 (opened from the members screen): the holdings and the coupon list of the logged-in user. */
public class DiscountsActivityTest extends ShopServerTest {

    @Test
    public void showsHoldingsAndCoupons() {
        // The stored user supplies the userid and token that the request is checked against below.
        DiscountsToGroupScreens.logIn();
        server.reply("/apiv230/coupons/property_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"property\":\"1250\",\"total_property\":\"3000\",\"coupon_list\":[{\"coupon_name\":\"满100减10\","
                + "\"money\":\"1000\",\"number\":\"2\",\"is_used\":0,\"create_time\":\"1480000000\"},{\"coupon_name\":\"满200减30\","
                + "\"money\":\"3000\",\"number\":\"1\",\"is_used\":1,\"create_time\":\"1480000100\"}]}}");

        DiscountsActivity screen = startScreen(DiscountsActivity.class, new Intent());

        ShopServer.Request sent = server.lastRequest("/apiv230/coupons/property_list");
        assertEquals(DiscountsToGroupScreens.USER_ID, sent.form.get("userid"));
        assertEquals(DiscountsToGroupScreens.TOKEN, sent.form.get("token"));
        assertEquals("1", sent.form.get("page"));
        String shown = StartApp.describe(screen);
        // The reply's property 1250 is expected as 12.50 and total_property 3000 as 30.00, so
        // amounts arrive in hundredths.
        assertTrue(shown, shown.contains("12.50"));
        assertTrue(shown, shown.contains("累计获得30.00"));
        assertTrue(shown, shown.contains("满100减10"));
        // Coupon number 2 is shown after the 数量 label.
        assertTrue(shown, shown.contains("数量: 2"));
    }

}
