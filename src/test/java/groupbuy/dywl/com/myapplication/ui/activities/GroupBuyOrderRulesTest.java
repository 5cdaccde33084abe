/*
 * Tests the group-buy order screen's rules for points, coupons, quantity and submitting. Each test
 * logs in and starts the screen with dealIntent. It stubs the points reply, which brings the
 * user's points and coupon list. A points cap per unit, taken from dealIntent's argument, scales
 * with the quantity. A submit that uses points or a coupon first asks for confirmation. A
 * successful create-order reply opens PayActivity with the new order id and finishes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.AvailableScoreBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.clickInPopup;
import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.popupTexts;
import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.text;
import static groupbuy.dywl.com.myapplication.ui.activities.GroupBuyOrderActivityTest.dealIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GroupBuyOrderActivity: points and coupons offered, the points cap, submitting the order. */
public class GroupBuyOrderRulesTest extends ShopServerTest {

    /**
     * Points endpoint; its reply carries both the user's points and the coupons.
     */
    private static final String POINTS = "/apiv230/user/get_integral";
    private static final String CREATE = "/apiv230/tuan/create_order";
    /**
     * Coupon 31 takes 500 off a 5000 minimum; the screen shows 500 as ¥5.00, so these amounts are
     * in cents.
     */
    private static final String COUPON = "{\"user_coupon_id\":\"31\",\"available\":1,\"coupon\":{\"money\":\"500\","
            + "\"limit_money\":\"5000\",\"coupon_name\":\"满50减5\"}}";

    @Test
    public void dealWithoutPointsSaysSo() {
        DiscountsToGroupScreens.logIn();
        // dealIntent(0) gives a deal with no points cap, so points can't be used at all.
        server.reply(POINTS, points(500, ""));
        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(0));

        assertEquals("该团购不支持积分抵扣功能", text(screen, R.id.notEnough));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notEnough).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.inputView).getVisibility());
    }

    @Test
    public void noPointsLeftHidesThePointsInput() {
        DiscountsToGroupScreens.logIn();
        // Zero points hides the input (INVISIBLE) and removes the points state line (GONE).
        server.reply(POINTS, points(0, ""));
        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(20));

        assertEquals(View.INVISIBLE, screen.findViewById(R.id.inputView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.score_state).getVisibility());
    }

    @Test
    public void usableCouponIsOfferedAndListed() {
        DiscountsToGroupScreens.logIn();
        server.reply(POINTS, points(500, COUPON));
        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(20));
        // A coupon in the points reply changes the coupon row's text.
        assertEquals("有可用优惠券", text(screen, R.id.tv_ticket_info));

        screen.findViewById(R.id.rl_ticket).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketListActivity.class.getName(), next.getComponent().getClassName());
        // The coupon list opens with intent_type 666, one unit's price 8800 and count 1 as
        // strings, and the coupons as a parcelable list.
        assertEquals(666, next.getIntExtra("intent_type", 0));
        assertEquals("8800", next.getStringExtra("goods_money"));
        assertEquals("1", next.getStringExtra("goods_count"));
        assertEquals(1, ((List<?>) next.getParcelableArrayListExtra("list")).size());
    }

    @Test
    public void pointsAboveTheCapAreCutBack() {
        DiscountsToGroupScreens.logIn();
        server.reply(POINTS, points(500, ""));
        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(20));

        ((EditText) screen.findViewById(R.id.et_score)).setText("50");

        // With cap 20 at quantity 1, typing 50 shows a toast and cuts the input back to 20.
        assertEquals("当前最多可抵扣20积分", ShadowToast.getTextOfLatestToast());
        assertEquals("20", ((EditText) screen.findViewById(R.id.et_score)).getText().toString());
    }

    @Test
    public void chosenCouponIsShownAskedForAndSent() {
        DiscountsToGroupScreens.logIn();
        server.reply(POINTS, points(500, COUPON));
        server.reply(CREATE, "{\"status\":\"0\",\"msg\":\"优惠券已过期\"}");
        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(20));
        // Parses the same JSON the points reply carries, so it is the coupon the screen already
        // knows.
        AvailableScoreBean.ListBean.CouponsBean coupon = new Gson().fromJson(COUPON, AvailableScoreBean.ListBean.CouponsBean.class);

        // As TicketListActivity does when a coupon is picked.
        EventBus.getDefault().post(coupon);
        // The chosen coupon's 500 is shown as ¥5.00.
        assertEquals("优惠¥5.00", text(screen, R.id.tv_ticket_info));
        screen.findViewById(R.id.tv_submit).performClick();
        settle();
        // A coupon in use means the submit asks for confirmation first.
        assertTrue(popupTexts(screen).contains("确认使用积分或优惠券抵扣?"));
        clickInPopup(screen, "确认");
        settle();

        // The confirmed order carries coupon id 31; the failing reply's msg becomes the toast.
        assertEquals("31", server.lastRequest(CREATE).form.get("user_coupon_id"));
        assertEquals("优惠券已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quantityStopsAtOneAndAtNineHundredNinetyNine() {
        DiscountsToGroupScreens.logIn();
        server.reply(POINTS, points(500, ""));
        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(20));
        EditText quantity = (EditText) screen.findViewById(R.id.et_num);

        // Minus at 1 stays at 1.
        screen.findViewById(R.id.rl_minus).performClick();
        assertEquals("1", quantity.getText().toString());
        screen.findViewById(R.id.rl_add).performClick();
        assertEquals("2", quantity.getText().toString());
        // At quantity 2 the cap doubles: 20 per unit becomes 40.
        assertEquals("当前可用积分500分最多抵扣40积分", text(screen, R.id.score_state));

        // Typing 1200 is clamped to 999, and the add button stops being clickable at that maximum.
        quantity.setText("1200");
        assertEquals("999", quantity.getText().toString());
        assertTrue(!screen.findViewById(R.id.rl_add).isClickable());
    }

    @Test
    public void quantityChangesWhenThePointsFailedToLoad() {
        DiscountsToGroupScreens.logIn();
        // No reply for POINTS: the request fails, so no coupon list arrives.
        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(20));

        screen.findViewById(R.id.rl_add).performClick();

        assertEquals("2", ((EditText) screen.findViewById(R.id.et_num)).getText().toString());
        assertEquals("暂无可用优惠券", text(screen, R.id.tv_ticket_info));
    }

    @Test
    public void orderWithoutIdIsReportedAsFailed() {
        DiscountsToGroupScreens.logIn();
        server.reply(POINTS, points(500, ""));
        // Status "1" with an empty order_id still counts as a failure.
        server.reply(CREATE, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_id\":\"\"}}");
        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(20));

        screen.findViewById(R.id.tv_submit).performClick();
        settle();

        assertEquals("生成订单失败,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void plainOrderIsSubmittedAndPaid() {
        DiscountsToGroupScreens.logIn();
        server.reply(POINTS, points(500, ""));
        server.reply(CREATE, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_id\":\"601\",\"order_num\":\"T601\","
                + "\"shop_id\":\"8\",\"order_type\":1}}");
        // The money extra sets the unit price to 2800: two units make 5600, shown as 实付¥56.00.
        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(20).putExtra("money", "2800"));

        screen.findViewById(R.id.rl_add).performClick();
        assertEquals("实付¥56.00 提交订单", text(screen, R.id.tv_submit));
        screen.findViewById(R.id.tv_submit).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(CREATE);
        assertEquals("9", sent.form.get("tuan_id"));
        assertEquals("2", sent.form.get("num"));
        // Price is sent in cents for the whole quantity; integral and user_coupon_id are "0" when
        // neither is used.
        assertEquals("5600", sent.form.get("price"));
        assertEquals("0", sent.form.get("integral"));
        assertEquals("0", sent.form.get("user_coupon_id"));
        // PayActivity gets the new order id and the deal id 9.
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("601", pay.getStringExtra("intent_id"));
        assertEquals("9", pay.getStringExtra("TUAN_ID"));
        assertTrue(screen.isFinishing());
        // Starting PayActivity with that intent shows the same ¥56.00.
        assertEquals("¥56.00", text(startScreen(PayActivity.class, pay), R.id.tvPrice));
    }

    @Test
    public void orderWithPointsIsSentOnlyOnceConfirmed() {
        DiscountsToGroupScreens.logIn();
        server.reply(POINTS, points(500, ""));
        server.reply(CREATE, "{\"status\":\"0\",\"msg\":\"团购已结束\"}");
        GroupBuyOrderActivity screen = startScreen(GroupBuyOrderActivity.class, dealIntent(20));
        ((EditText) screen.findViewById(R.id.et_score)).setText("10");

        // Ten points are in use, so the submit only opens the confirmation popup.
        screen.findViewById(R.id.tv_submit).performClick();
        settle();
        assertTrue(popupTexts(screen).contains("确认使用积分或优惠券抵扣?"));
        // Nothing is sent before confirming.
        assertNull(server.lastRequest(CREATE));
        clickInPopup(screen, "确认");
        settle();

        // After confirming, the 10 points go as integral; the failing reply shows its msg, and no
        // activity starts.
        assertEquals("10", server.lastRequest(CREATE).form.get("integral"));
        assertEquals("团购已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Builds a points reply: integral goes in as a number and coupons is spliced into the array,
     * so "" gives an empty list.
     */
    private static String points(int integral, String coupons) {
        return "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":" + integral + ",\"coupons\":[" + coupons + "]}}";
    }
}
