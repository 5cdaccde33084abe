/*
 * Tests the beta package's WeChat pay callback. WeChatAnswers builds the callback intent from an
 * error code and an order string, and the stub server answers the trade query with a given state.
 * Only code 0 followed by SUCCESS opens the completed order. A cancel never queries the server,
 * and NOTPAY shows the failure toast.
 */
package dywl.com.groupbuy.beta.wxapi;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.ui.activities.CompleteOrderActivity;
import groupbuy.dywl.com.myapplication.wxapi.WeChatAnswers;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The beta build's WeChat pay callback: the same rule, paid only once the payment server says SUCCESS. */
public class WXPayEntryActivityTest extends ShopServerTest {

    /**
     * Of these parameters, out_trade_no (A1) goes to the trade query and orderId (501) becomes the
     * completed order's intent_id.
     */
    private static final String ORDER = "x?shopId=7&money=59.9&type=2&property=1&orderId=501&out_trade_no=A1";

    @Test
    public void paidOrderConfirmedByTheServerOpensTheCompletedOrder() {
        // The answer is registered before the screen starts, because the query is sent while the
        // screen starts.
        server.reply("/order/third_order_find", WeChatAnswers.tradeState("SUCCESS"));
        WXPayEntryActivity screen = startScreen(WXPayEntryActivity.class, WeChatAnswers.payAnswer(WXPayEntryActivity.class, 0, ORDER));

        assertEquals("A1", server.lastRequest("/order/third_order_find").form.get("out_trade_no"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompleteOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("intent_id"));
    }

    @Test
    public void cancelledPaymentIsNotPaid() {
        // With code -2 no answer is registered, and assertNull on lastRequest proves no trade
        // query was sent.
        WXPayEntryActivity screen = startScreen(WXPayEntryActivity.class, WeChatAnswers.payAnswer(WXPayEntryActivity.class, -2, ORDER));

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/order/third_order_find"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unpaidTradeIsNotPaid() {
        server.reply("/order/third_order_find", WeChatAnswers.tradeState("NOTPAY"));
        WXPayEntryActivity screen = startScreen(WXPayEntryActivity.class, WeChatAnswers.payAnswer(WXPayEntryActivity.class, 0, ORDER));
        // The extra settle lets the NOTPAY answer arrive and its toast show before the asserts.
        settle();

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
