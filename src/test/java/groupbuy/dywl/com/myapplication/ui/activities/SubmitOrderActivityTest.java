/*
 * Checks placing a group-buy order. The helper logs in, sets the city and opens the form with the
 * unit price in cents, the shop name, the deal title and the deal id. Tapping the add control
 * raises the quantity and both price labels. Submitting sends the deal id and quantity, then hands
 * the order id, the total in cents and the title to the payment screen and closes the form. A
 * refused order toasts the server's message and leaves the form open.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order form: the quantity prices the order, which is placed and handed to payment. */
public class SubmitOrderActivityTest extends ShopServerTest {

    private static SubmitOrderActivity start() {
        ScoreToTaskScreens.login();
        ScoreMallActivityTest.cityHangzhou();
        // As BusinessActivity opens it for one of the shop's group buys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class);
        // Prices travel in cents: "1250" is shown as 12.50元.
        intent.putExtra("money", "1250");
        intent.putExtra("name", "湖滨茶室");
        intent.putExtra("intent_data", "双人下午茶");
        intent.putExtra("intent_id", "t9");
        return startScreen(SubmitOrderActivity.class, intent);
    }

    @Test
    public void twoOfAGroupBuyArePlacedAndPaid() {
        server.reply("/apiv200/tuan/create_order", "{\"status\":\"1\",\"msg\":\"\",\"list\":"
                + "{\"order_id\":\"o55\",\"order_num\":\"20261214001\",\"shop_id\":\"s3\",\"order_type\":1}}");
        SubmitOrderActivity screen = start();
        assertTrue(ScoreToTaskScreens.shown(screen).contains("12.50元"));

        // One tap moves the quantity from 1 to 2, so 1250 cents times 2 gives 2500, shown as
        // 25.00元 and ¥25.00.
        screen.findViewById(R.id.rl_add).performClick();
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("25.00元"));
        assertTrue(shown, shown.contains("¥25.00"));
        screen.findViewById(R.id.tv_submit).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/tuan/create_order");
        assertEquals("t9", sent.form.get("tuan_id"));
        // The quantity goes as the num field, "2" after one add.
        assertEquals("2", sent.form.get("num"));
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // intent_id is the order_id from the create reply, o55.
        assertEquals("o55", pay.getStringExtra("intent_id"));
        // The payment screen gets the total in cents as a double's string, 2500.0, not the yuan
        // text shown on the form.
        assertEquals("2500.0", pay.getStringExtra("money"));
        assertEquals("双人下午茶", pay.getStringExtra("intent_data"));
        assertEquals(1, pay.getIntExtra("intent_type", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedOrderShowsTheReasonAndStays() {
        server.reply("/apiv200/tuan/create_order", "{\"status\":\"0\",\"msg\":\"库存不足\"}");
        SubmitOrderActivity screen = start();

        screen.findViewById(R.id.tv_submit).performClick();
        settle();

        // With no add tap, the quantity stays at its starting value of 1.
        assertEquals("1", server.lastRequest("/apiv200/tuan/create_order").form.get("num"));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // A refusal must not close the form.
        assertFalse(screen.isFinishing());
    }
}
