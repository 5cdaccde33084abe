/*
 * Drives FillAddressActivity through getOrderInfo replies built by order(), varying status,
 * postage and addresses. Without a fixed address the default saved address is shown and used.
 * Submit posts kill_id, address_id and order_id to createOrders, and the order is then read again.
 * With no address at all, submit is refused and the address row opens the picker. An address
 * posted on EventBus replaces the shown one, and status 3 turns the button into a link to the
 * delivery screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.ShippingAddressBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** FillAddressActivity: which address is shown, submitting the exchange, a shipped order. */
public class FillAddressRulesTest extends ShopServerTest {

    private static final String EXCHANGE = "/apiv230/integralKill/createOrders";

    @Test
    public void showsTheDefaultSavedAddressAndSubmitsWithIt() {
        DiscountsToGroupScreens.logIn();
        // Two saved addresses: 王五 has is_default 1 and comes second, yet is the one shown, so
        // is_default 1 marks the default, not list position.
        server.reply("/apiv230/integralKill/getOrderInfo", order(1, "0", null,
                "[{\"name\":\"李四\",\"phone\":\"13800000004\",\"details\":\"西湖路4号\",\"address_id\":\"5\",\"is_default\":2},"
                        + "{\"name\":\"王五\",\"phone\":\"13800000005\",\"details\":\"延安路5号\",\"address_id\":\"6\",\"is_default\":1}]"));
        server.reply(EXCHANGE, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_id\":\"77\"}}");
        FillAddressActivity screen = open();
        assertEquals("王五", text(screen, R.id.name));
        assertEquals("延安路5号", text(screen, R.id.tv_address));

        // Replies are reset so that the order read after submitting returns status 2, which is
        // what changes the button label.
        server.clear();
        server.reply("/apiv230/integralKill/getOrderInfo", order(2, "0", null, "[]"));
        server.reply(EXCHANGE, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_id\":\"77\"}}");
        screen.findViewById(R.id.submit).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(EXCHANGE);
        assertEquals("55", sent.form.get("kill_id"));
        // Address 6 is 王五's, the default picked on load.
        assertEquals("6", sent.form.get("address_id"));
        assertEquals("77", sent.form.get("order_id"));
        // The order is read again and now shows as sent.
        assertEquals("查看配送信息", text(screen, R.id.submit));
    }

    @Test
    public void withoutAnyAddressAsksForOneAndDoesNotSubmit() {
        DiscountsToGroupScreens.logIn();
        // A null address and an empty address_list leave nothing to show.
        server.reply("/apiv230/integralKill/getOrderInfo", order(1, "0", null, "[]"));
        FillAddressActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_add_address).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_address).getVisibility());

        screen.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("地址信息填写不完整", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any createOrders request is sent.
        assertNull(server.lastRequest(EXCHANGE));

        screen.findViewById(R.id.rl_add_address).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShippingAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(666, next.getIntExtra("intent_type", 0));
    }

    @Test
    public void pickedAddressIsShownAndSubmitted() {
        DiscountsToGroupScreens.logIn();
        server.reply("/apiv230/integralKill/getOrderInfo", order(1, "0", null, "[]"));
        // A refused exchange: its msg should become the toast, and the button should keep its
        // label.
        server.reply(EXCHANGE, "{\"status\":\"0\",\"msg\":\"库存不足\"}");
        FillAddressActivity screen = open();
        ShippingAddressBean.ListBean picked = new ShippingAddressBean.ListBean();
        picked.name = "赵六";
        picked.phone = "13800000006";
        picked.address_name = "浙江杭州";
        picked.details = "文三路6号";
        picked.address_id = "9";

        // The open screen receives this address over the default EventBus and shows address_name
        // followed by details.
        EventBus.getDefault().post(picked);
        screen.findViewById(R.id.submit).performClick();
        settle();

        assertEquals("浙江杭州文三路6号", text(screen, R.id.tv_address));
        assertEquals("9", server.lastRequest(EXCHANGE).form.get("address_id"));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("确认提交", text(screen, R.id.submit));
    }

    @Test
    public void shippedOrderOpensTheDelivery() {
        DiscountsToGroupScreens.logIn();
        // Status 3 with postage "10" and a fixed address.
        server.reply("/apiv230/integralKill/getOrderInfo", order(3, "10",
                "{\"name\":\"张三\",\"phone\":\"13812345678\",\"address_name\":\"浙江杭州\",\"details\":\"南山路1号\"}", "[]"));
        FillAddressActivity screen = open();
        assertEquals("需要运费", text(screen, R.id.tv_postage));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_arrow).getVisibility());

        // At this status, submit starts DeliveryActivity with the order id instead of posting an
        // exchange.
        screen.findViewById(R.id.submit).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeliveryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("intent_id"));
    }

    /**
     * Starts the screen for order 77, the order_id that every reply built by order() carries.
     */
    private static FillAddressActivity open() {
        Intent intent = new Intent();
        intent.putExtra("intent_id", "77");
        return startScreen(FillAddressActivity.class, intent);
    }

    /**
     * Builds a getOrderInfo reply with kill_id 55 and order_id 77. address and addressList are
     * inserted as raw JSON, so passing null writes a JSON null address.
     */
    private static String order(int status, String postage, String address, String addressList) {
        return "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_id\":\"77\",\"kill_id\":\"55\",\"order_num\":\"JF001\","
                + "\"order_status\":" + status + ",\"postage\":\"" + postage + "\",\"delivery_type\":0,\"integral\":\"300\","
                + "\"create_time\":\"1480000000\",\"order_type\":1,\"address\":" + address + ",\"address_list\":" + addressList + ","
                + "\"goods\":{\"name\":\"保温杯\",\"introduce\":\"500ml\",\"photo\":\"\"}}}";
    }
}
