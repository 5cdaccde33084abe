/*
 * Tests the score mall's exchange records. One goods order and one coupon order are queued, and
 * the screen must show each order's name and status text. The request must carry the logged-in
 * user and page 1.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The score mall's exchange records: the user's exchanged goods and coupons. */
public class ScoreExchangeRecordActivityTest extends ShopServerTest {

    @Test
    public void showsExchangedGoodsAndCoupons() {
        // Logs in through ScoreToTaskScreens. The userid expected below, "u1", comes from that
        // login, not from the 10086 user the other tests store.
        ScoreToTaskScreens.login();
        // The goods order (goods_type 1, order_status 2) carries a goods object; the coupon order
        // (goods_type 2, order_status 1) carries a coupon object.
        server.reply("/apiv230/mall/order_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"order_id\":7,\"goods_type\":1,\"order_status\":2,\"create_time\":\"1600000000\","
                + "\"goods\":{\"goods_id\":3,\"name\":\"保温杯\",\"photo\":\"\"}},"
                + "{\"order_id\":8,\"goods_type\":2,\"order_status\":1,\"create_time\":\"1600000000\","
                + "\"coupon\":{\"coupon_name\":\"满100减20\",\"money\":\"2000\",\"range_type\":\"全场\",\"photo\":\"\"}}]}");

        ScoreExchangeRecordActivity screen = startScreen(ScoreExchangeRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreExchangeRecordActivity.class));

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("保温杯"));
        // Goods status 2 reads 待发货, while coupon status 1 reads 未完成.
        assertTrue(shown, shown.contains("状态: 待发货"));
        assertTrue(shown, shown.contains("满100减20"));
        assertTrue(shown, shown.contains("状态: 未完成"));
        ShopServer.Request sent = server.lastRequest("/apiv230/mall/order_list");
        assertEquals("u1", sent.form.get("userid"));
        // The first load asks for page "1".
        assertEquals("1", sent.form.get("page"));
    }
}
