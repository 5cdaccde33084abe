/*
 * Opens the points-order detail screen with order id 77 and checks that the getOrderInfo request
 * carries that id and the stored token. It then checks that each field is filled from the ORDER
 * reply.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import shopserver.ShopServer;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.text;
import static org.junit.Assert.assertEquals;

/** 订单详情 of a points order (opened after an exchange with the order id): address and goods. */
public class FillAddressActivityTest extends ShopServerTest {

    /**
     * A reply with order_status 1, postage "0" and a fixed address but no address_list; the
     * asserts below show how each of these is rendered.
     */
    static final String ORDER = "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_id\":\"77\",\"kill_id\":\"55\","
            + "\"order_num\":\"JF001\",\"order_status\":1,\"postage\":\"0\",\"delivery_type\":0,\"integral\":\"300\","
            + "\"create_time\":\"1480000000\",\"order_type\":1,"
            + "\"address\":{\"name\":\"张三\",\"phone\":\"13812345678\",\"address_name\":\"浙江杭州\",\"details\":\"南山路1号\"},"
            + "\"goods\":{\"name\":\"保温杯\",\"introduce\":\"500ml\",\"photo\":\"\"}}}";

    @Test
    public void showsTheOrderToConfirm() {
        DiscountsToGroupScreens.logIn();
        server.reply("/apiv230/integralKill/getOrderInfo", ORDER);
        Intent intent = new Intent();
        // intent_id is the order id that the screen sends as order_id.
        intent.putExtra("intent_id", "77");

        FillAddressActivity screen = startScreen(FillAddressActivity.class, intent);

        ShopServer.Request sent = server.lastRequest("/apiv230/integralKill/getOrderInfo");
        assertEquals("77", sent.form.get("order_id"));
        assertEquals(DiscountsToGroupScreens.TOKEN, sent.form.get("token"));
        assertEquals("张三", text(screen, R.id.name));
        // The address line joins address_name and details with no separator: 浙江杭州 + 南山路1号.
        assertEquals("浙江杭州南山路1号", text(screen, R.id.tv_address));
        assertEquals("保温杯", text(screen, R.id.goods_name));
        // Postage "0" is shown as 包邮.
        assertEquals("包邮", text(screen, R.id.tv_postage));
        assertEquals("JF001", text(screen, R.id.tv_order_id));
        // Order status 1 labels the button 确认提交.
        assertEquals("确认提交", text(screen, R.id.submit));
    }
}
