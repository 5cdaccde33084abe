/*
 * Drives the WeChat pay callback screen with answers built by WeChatAnswers. It checks when the
 * screen asks the payment server about the trade and where it goes next. A paid answer leads to a
 * third_order_find query with the out_trade_no taken from extData. Only a SUCCESS trade state
 * opens the next screen, either the completed order or the recharge result depending on extData. A
 * cancelled answer or one without extData is never queried, and NOTPAY or HTTP 500 ends in the
 * 支付失败 toast.
 */
package groupbuy.dywl.com.myapplication.wxapi;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.ui.activities.ChongZhiTypeActivity;
import groupbuy.dywl.com.myapplication.ui.activities.CompleteOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat pay callback: a payment counts as paid only once the payment server says SUCCESS. */
public class WXPayEntryActivityTest extends ShopServerTest {

    /**
     * ORDER and RECHARGE differ in shopId, money, property and orderId; the tests expect orderId
     * 501 and money 100 to reach the next screen, and out_trade_no A1 to reach the query.
     */
    private static final String ORDER = "x?shopId=7&money=59.9&type=2&property=1&orderId=501&out_trade_no=A1";
    private static final String RECHARGE = "x?shopId=0&money=100&type=2&property=3&orderId=0&out_trade_no=A1";

    @Test
    public void paidOrderConfirmedByTheServerOpensTheCompletedOrder() {
        server.reply("/order/third_order_find", WeChatAnswers.tradeState("SUCCESS"));
        WXPayEntryActivity screen = startScreen(WXPayEntryActivity.class, WeChatAnswers.payAnswer(WXPayEntryActivity.class, 0, ORDER));

        assertEquals("A1", server.lastRequest("/order/third_order_find").form.get("out_trade_no"));
        // The query is sent with type 3, not the type=2 carried in extData.
        assertEquals("3", server.lastRequest("/order/third_order_find").form.get("type"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompleteOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("intent_id"));
    }

    @Test
    public void confirmedRechargeOpensTheRechargeResult() {
        server.reply("/order/third_order_find", WeChatAnswers.tradeState("SUCCESS"));
        WXPayEntryActivity screen = startScreen(WXPayEntryActivity.class, WeChatAnswers.payAnswer(WXPayEntryActivity.class, 0, RECHARGE));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChongZhiTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100", next.getStringExtra("money"));
        // The recharge path must also finish the callback screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledPaymentIsNotPaidAndNotQueried() {
        // errCode -2 is the user-cancel code; the screen must fail at once without asking the
        // server.
        WXPayEntryActivity screen = startScreen(WXPayEntryActivity.class, WeChatAnswers.payAnswer(WXPayEntryActivity.class, -2, ORDER));

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/order/third_order_find"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unpaidTradeIsAskedTwiceThenFails() {
        server.reply("/order/third_order_find", WeChatAnswers.tradeState("NOTPAY"));
        WXPayEntryActivity screen = startScreen(WXPayEntryActivity.class, WeChatAnswers.payAnswer(WXPayEntryActivity.class, 0, ORDER));
        settle();

        int asked = 0;
        for (shopserver.ShopServer.Request r : server.requests()) {
            if (r.path.equals("/order/third_order_find")) asked++;
        }
        // NOTPAY is answered each time, so exactly two queries are expected before the failure
        // toast; one or three would fail this count.
        assertEquals(2, asked);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void serverErrorIsNotPaid() {
        server.reply("/order/third_order_find", 500, "");
        WXPayEntryActivity screen = startScreen(WXPayEntryActivity.class, WeChatAnswers.payAnswer(WXPayEntryActivity.class, 0, ORDER));
        settle();

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void answerWithoutItsOrderDataIsRefused() {
        // An empty extData carries no out_trade_no to query, so the screen must show 数据异常 and stop
        // there.
        WXPayEntryActivity screen = startScreen(WXPayEntryActivity.class, WeChatAnswers.payAnswer(WXPayEntryActivity.class, 0, ""));

        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/order/third_order_find"));
        assertFalse(shadowOf(screen).getNextStartedActivity() != null);
    }
}
