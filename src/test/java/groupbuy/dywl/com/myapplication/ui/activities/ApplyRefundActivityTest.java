/*
 * Tests the refund-request screen. On start it posts the order id, then lists the returned codes
 * (all ticked) and the reasons, and totals the amounts of the ticked codes. Submitting needs a
 * chosen reason and a confirmation. The ticked code ids, the reason id and the amount in cents are
 * then posted. The screen opens ApplyDetailsActivity with the returned refund id and finishes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 申请退款, opened from an order with its id: all codes start ticked. */
public class ApplyRefundActivityTest extends ShopServerTest {

    /**
     * Path that returns the codes and reasons for an order.
     */
    static final String REFUND = "/apiv200/order/refund";
    /**
     * Two codes worth 1200 and 800 in cents, plus reasons with the ids 5 and 6.
     */
    static final String TWO_CODES = "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"code_list\":["
            + "{\"code_id\":\"c1\",\"code\":\"12345678\",\"real_money\":1200},"
            + "{\"code_id\":\"c2\",\"code\":\"87654321\",\"real_money\":800}],"
            + "\"reason_list\":[{\"reason_id\":\"5\",\"content\":\"买多了\"},{\"reason_id\":\"6\",\"content\":\"计划有变\"}]}}";

    @Test
    public void showsCodesReasonsAndFullAmount() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(REFUND, TWO_CODES);

        ApplyRefundActivity screen = startScreen(ApplyRefundActivity.class,
                new Intent().putExtra("intent_id", "o55").putExtra("intent_type", "N2017"));

        assertEquals("o55", server.lastRequest(REFUND).form.get("order_id"));
        // Both codes start ticked: 1200 + 800 = 2000 cents, shown as 20.00元.
        assertEquals("金额: 20.00元", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("申请退款"));
        assertTrue(shown, shown.contains("买多了"));
        assertTrue(shown, shown.contains("计划有变"));
        // The eight-digit code is shown in two groups of four digits.
        assertTrue(shown, shown.contains("券码: 1234 5678"));
    }

    @Test
    public void untickedCodeLowersTheAmountAndReasonIsRequired() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(REFUND, TWO_CODES);
        ApplyRefundActivity screen = startScreen(ApplyRefundActivity.class, new Intent().putExtra("intent_id", "o55"));

        AboutToBuyScreens.clickText(screen, "券码: 1234 5678");
        // Unticking code c1 leaves only 800 cents, shown as 8.00元.
        assertEquals("金额: 8.00元", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        screen.findViewById(R.id.btyn_apply).performClick();

        // Without a chosen reason the submission stops with a toast.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedRefundSendsTickedCodesAndOpensProgress() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(REFUND, TWO_CODES);
        server.reply("/apiv200/order/refund_submit", "{\"status\":\"1\",\"msg\":\"申请成功\",\"refund_id\":\"r9\"}");
        ApplyRefundActivity screen = startScreen(ApplyRefundActivity.class, new Intent().putExtra("intent_id", "o55"));

        AboutToBuyScreens.clickText(screen, "券码: 8765 4321");
        AboutToBuyScreens.clickText(screen, "买多了");
        screen.findViewById(R.id.btyn_apply).performClick();
        // Tapping apply only opens the confirmation, so nothing is posted until 确定 is clicked.
        assertNull(server.lastRequest("/apiv200/order/refund_submit"));
        AboutToBuyScreens.clickShownText("确定");
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/order/refund_submit");
        // Only ticked codes are sent, as indexed code_ids fields. With c2 unticked, only
        // code_ids[0] is set.
        assertEquals("c1", sent.form.get("code_ids[0]"));
        assertNull(sent.form.get("code_ids[1]"));
        assertEquals("5", sent.form.get("reason_id"));
        // money is the sum of the ticked codes in cents, here 1200, sent without formatting.
        assertEquals("1200", sent.form.get("money"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApplyDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The refund_id from the submit reply becomes intent_id for the progress screen, the same
        // extra that ApplyDetailsActivity reads.
        assertEquals("r9", next.getStringExtra("intent_id"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedOrderShowsTheServersMessage() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(REFUND, "{\"status\":\"0\",\"msg\":\"该订单不可退款\"}");

        startScreen(ApplyRefundActivity.class, new Intent().putExtra("intent_id", "o55"));

        String shown = AboutToBuyScreens.texts();
        // With status 0 the server's msg appears on screen.
        assertTrue(shown, shown.contains("该订单不可退款"));
    }
}
