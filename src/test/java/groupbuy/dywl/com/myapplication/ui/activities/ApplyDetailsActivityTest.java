/*
 * Tests the refund-progress screen, which is opened with a refund id under intent_id. The screen
 * posts that id as refund_id and maps the reply's numeric status to a label, and shows or hides
 * the time rows to match. It formats the amount from cents, shows the server's message when the
 * status is 0, and opens RefundResultActivity from the result row.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 退款详情, opened from an order with the refund id. */
public class ApplyDetailsActivityTest extends ShopServerTest {

    /**
     * Path the refund id is posted to when the screen starts.
     */
    private static final String SCHEDULE = "/apiv200/order/refund_schedule";

    /**
     * Reads the current text of the TextView with the given id.
     */
    private static String text(ApplyDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedRefundShowsAmountAndSuccess() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(SCHEDULE, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"status\":4,\"refund_money\":\"1200\","
                + "\"account_words\":\"1-3个工作日\",\"refund_way\":\"原路退回\",\"words\":\"申请退款12元\","
                + "\"time\":\"\",\"audit_time\":\"\",\"account_time\":\"\"}}");

        ApplyDetailsActivity screen = startScreen(ApplyDetailsActivity.class, new Intent().putExtra("intent_id", "r7"));

        assertEquals("r7", server.lastRequest(SCHEDULE).form.get("refund_id"));
        // refund_money 1200 is divided by 100 and shown with two decimals: 12.00元.
        assertEquals("12.00元", text(screen, R.id.tv_money));
        assertEquals("退款成功", text(screen, R.id.tv_refund_status));
        assertEquals("退回账户: 原路退回", text(screen, R.id.tv_refund_way));
        assertEquals("到账时间: 1-3个工作日", text(screen, R.id.tv_refund_time));
        // Status 4 is shown as 退款成功 and keeps the account-time row visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_account_time).getVisibility());
    }

    @Test
    public void approvedRefundIsInProgress() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(SCHEDULE, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"status\":2,\"refund_money\":\"850\","
                + "\"audit_time\":\"1500000000\"}}");

        ApplyDetailsActivity screen = startScreen(ApplyDetailsActivity.class, new Intent().putExtra("intent_id", "r7"));

        // Status 2 is shown as 退款中 with the approval text. The audit-time row is shown and the
        // account-time row is hidden.
        assertEquals("退款中", text(screen, R.id.tv_refund_status));
        assertEquals("您的退款申请已审核通过", text(screen, R.id.tv_audit));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_audit_time).getVisibility());
        // Only the length is compared, because the exact date and time for 1500000000 seconds
        // depend on the device time zone.
        assertEquals("2017-07-14 10:40:00".length(), text(screen, R.id.tv_audit_time).length());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_account_time).getVisibility());
    }

    @Test
    public void refusedDetailShowsTheServersMessage() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(SCHEDULE, "{\"status\":\"0\",\"msg\":\"退款记录不存在\"}");

        startScreen(ApplyDetailsActivity.class, new Intent().putExtra("intent_id", "r7"));

        String shown = AboutToBuyScreens.texts();
        // With status 0 the server's msg appears on screen.
        assertTrue(shown, shown.contains("退款记录不存在"));
    }

    @Test
    public void resultRowOpensTheRefundResult() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(SCHEDULE, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"status\":4,\"refund_money\":\"1200\"}}");
        ApplyDetailsActivity screen = startScreen(ApplyDetailsActivity.class, new Intent().putExtra("intent_id", "r7"));

        screen.findViewById(R.id.rl_result).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RefundResultActivity.class.getName(), next.getComponent().getClassName());
        // The same refund id, r7, is passed on to the result screen.
        assertEquals("r7", next.getStringExtra("intent_id"));
    }
}
