/*
 * Checks the coupon holdings screen against a stubbed server. A logged-out start toasts and sends
 * nothing to the records path. An empty coupon list shows the empty note, and a failed load shows
 * a retry icon that loads again. The list's load-more asks for page 2, and the convert button
 * passes the holdings on. Every logged-in test logs in first and stubs RECORDS before startScreen,
 * because the screen loads its records as it starts.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DiscountsActivity: logged out, no coupons, the next page, converting the holdings. */
public class DiscountsRulesTest extends ShopServerTest {

    /**
     * Path of the holdings-and-coupons list the screen requests; the tests stub it and read back
     * the last request sent to it.
     */
    private static final String RECORDS = "/apiv230/coupons/property_list";

    @Test
    public void loggedOutAsksNothing() {
        startScreen(DiscountsActivity.class, new Intent());

        assertEquals("登录状态错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest(RECORDS));
    }

    @Test
    public void noCouponsShowsTheEmptyNote() {
        DiscountsToGroupScreens.logIn();
        server.reply(RECORDS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"property\":\"0\",\"total_property\":\"0\",\"coupon_list\":[]}}");

        DiscountsActivity screen = startScreen(DiscountsActivity.class, new Intent());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() {
        DiscountsToGroupScreens.logIn();
        // A 500 reply makes the first load fail, which is what brings up the retry icon.
        server.reply(RECORDS, 500, "");
        DiscountsActivity screen = startScreen(DiscountsActivity.class, new Intent());
        View retry = screen.findViewById(R.id.ivTip);
        assertTrue(retry.isShown());

        // The stub is replaced before the tap so the reload gets this body; property 1250 is shown
        // divided by 100, so tv_money reads 12.50.
        server.reply(RECORDS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"property\":\"1250\",\"total_property\":\"3000\",\"coupon_list\":[]}}");
        retry.performClick();
        settle();

        assertFalse(retry.isShown());
        assertEquals("12.50", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void moreLoadsTheNextPage() {
        DiscountsToGroupScreens.logIn();
        server.reply(RECORDS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"property\":\"500\",\"total_property\":\"500\","
                + "\"coupon_list\":[{\"coupon_name\":\"满100减10\",\"money\":\"1000\",\"number\":\"1\",\"is_used\":0,"
                + "\"create_time\":\"1480000000\"}]}}");
        DiscountsActivity screen = startScreen(DiscountsActivity.class, new Intent());

        // As the list does when scrolled to its end.
        screen.onLoadMore();
        settle();

        // The first load sent page 1, so after onLoadMore the last request must carry 2.
        assertEquals("2", server.lastRequest(RECORDS).form.get("page"));
    }

    @Test
    public void convertingPassesTheHoldings() {
        DiscountsToGroupScreens.logIn();
        server.reply(RECORDS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"property\":\"1250\",\"total_property\":\"3000\",\"coupon_list\":[]}}");
        DiscountsActivity screen = startScreen(DiscountsActivity.class, new Intent());

        screen.findViewById(R.id.trans_2_ticket).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransTicketActivity.class.getName(), next.getComponent().getClassName());
        // The holdings go to the next screen as the same 12.50 text that tv_money shows, not as
        // the raw 1250.
        assertEquals("12.50", next.getSerializableExtra("intent_data"));
    }
}
