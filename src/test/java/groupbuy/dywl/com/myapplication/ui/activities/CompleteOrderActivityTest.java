/*
 * Robolectric tests cover the payment-success page, which is started with type 1, an order id and
 * a time. Starting it posts the order id to `/apiv230/tuan/order_result` and fills the page from
 * the reply. Prices arrive in cents, and both the pay type and the order type pick the labels
 * shown. The group-buy coupon codes show as one code plus a count of the rest. EventBus events
 * posted while the page is open can change its message or send it on to the coupon result page. A
 * "完成" text whose parent is clickable closes the page.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import groupbuy.dywl.com.myapplication.model.messageEvent.HideCouponMessageEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment-success page, opened from PayActivity with the order id and its property. */
public class CompleteOrderActivityTest extends ShopServerTest {

    private static final String RESULT = "/apiv230/tuan/order_result";

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void groupBuyOrderShowsItsCodesAndDiscounts() {
        // With prices in cents, "12800" shows as "¥128.00", "9850" as "¥98.50" and a
        // `discount_price` of "2000" as "-¥20.00". An empty `coupon_discount` shows as "-¥ 0.00",
        // with a space after the sign. `pay_type` 3 shows as 微信支付, and `order_type` 1 picks the
        // group-buy price label.
        server.reply(RESULT, "{\"status\":\"1\",\"msg\":\"\",\"is_first\":0,\"list\":{\"order_type\":1,"
                + "\"order_num\":\"T20261214\",\"total_price\":\"12800\",\"price\":\"9850\",\"discount_price\":\"2000\","
                + "\"coupon_discount\":\"\",\"pay_type\":3,\"pay_time\":\"\",\"return_status\":\"0\","
                + "\"shop\":{\"shop_name\":\"湖滨银泰店\"},\"tuan_info\":{\"title\":\"双人下午茶套餐\"},"
                + "\"tuan_code\":[{\"code\":\"12345678\"},{\"code\":\"87654321\"},{\"code\":\"11112222\"}]}}");
        CompleteOrderActivity screen = start("501");

        assertEquals("501", server.lastRequest(RESULT).form.get("order_id"));
        assertEquals("双人下午茶套餐", text(screen, R.id.tv_name));
        assertEquals("T20261214", text(screen, R.id.tv_orderNum));
        assertEquals("湖滨银泰店", text(screen, R.id.tv_addr));
        assertEquals("¥128.00", text(screen, R.id.tv_oldPrice));
        assertEquals("¥98.50", text(screen, R.id.tv_payMoney));
        assertEquals("微信支付", text(screen, R.id.tv_payType));
        assertEquals("团购原价", text(screen, R.id.tv_priceLabel));
        assertEquals("-¥20.00", text(screen, R.id.tv_discount));
        assertEquals("-¥ 0.00", text(screen, R.id.tv_couponDiscount));
        // Only the first of the three codes is shown, grouped by four, and the count reads 3 − 1 =
        // 2 remaining.
        assertEquals("1234 5678", text(screen, R.id.tv_code));
        assertEquals("查看剩余2张", text(screen, R.id.tv_count));
        assertEquals("付款成功", text(screen, R.id.tv_getIntegral));
    }

    @Test
    public void otherOrderLeadsToTheReview() {
        // `order_type` 2 picks the pay-bill label, `pay_type` 1 shows as 团利支付, and
        // `present_integral` 20 adds the points-after-review wording.
        server.reply(RESULT, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_type\":2,\"order_num\":\"M1\","
                + "\"total_price\":\"5000\",\"price\":\"4500\",\"pay_type\":1,\"present_integral\":20,"
                + "\"shop\":{\"shop_name\":\"湖滨银泰店\"},\"tuan_info\":{\"title\":\"\"},\"tuan_code\":[]}}");
        CompleteOrderActivity screen = start("502");

        assertEquals("团利支付", text(screen, R.id.tv_payType));
        assertEquals("买单原价", text(screen, R.id.tv_priceLabel));
        assertEquals("付款成功，评价后可获得20积分", text(screen, R.id.tv_getIntegral));
        // The code block is hidden for this order, whose `tuan_code` list is empty.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_code).getVisibility());
        screen.findViewById(R.id.rl_goToPlay).performClick();

        // The review screen receives the same order id the page was started with.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderReviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("502", next.getStringExtra("intent_id"));
    }

    @Test
    public void doneButtonCloses() {
        // Status "0" leaves the page unfilled, yet the "完成" control still works.
        server.reply(RESULT, "{\"status\":\"0\",\"msg\":\"\"}");
        CompleteOrderActivity screen = start("503");
        View done = find(screen.getWindow().getDecorView(), "完成");
        assertNotNull("no 完成 button", done);
        ((View) done.getParent()).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void finishEventWithCancelOneKeepsThePlainSuccess() {
        server.reply(RESULT, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_type\":2,\"order_num\":\"M1\","
                + "\"total_price\":\"5000\",\"price\":\"4500\",\"pay_type\":2,\"present_integral\":0,"
                + "\"shop\":{\"shop_name\":\"湖滨银泰店\"},\"tuan_info\":{\"title\":\"\"},\"tuan_code\":[]}}");
        CompleteOrderActivity screen = start("504");
        // With `present_integral` 0 the message becomes the plain "paid, go review".
        assertEquals("付款成功,去评价", text(screen, R.id.tv_getIntegral));
        // A finish event with value 1 reverts the message to plain success, makes the review row
        // unclickable and leaves the page open.
        EventBus.getDefault().post(new PayCompleteFinishEvent(1));

        assertEquals("付款成功", text(screen, R.id.tv_getIntegral));
        assertEquals(false, screen.findViewById(R.id.rl_goToPlay).isClickable());
        assertEquals(false, screen.isFinishing());
    }

    @Test
    public void checkedCouponOpensItsResultAndCloses() {
        server.reply(RESULT, "{\"status\":\"0\",\"msg\":\"\"}");
        CompleteOrderActivity screen = start("505");
        // A hidden-coupon event with a code opens the coupon result screen for that code and
        // closes this page, whatever the order reply held.
        EventBus.getDefault().post(new HideCouponMessageEvent("12345678"));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CodeVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12345678", next.getStringExtra("intent_id"));
        assertTrue(screen.isFinishing());
    }

    private static CompleteOrderActivity start(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteOrderActivity.class);
        // "intent_type" 1 and the "time" string are passed as the page's fixed start extras. Only
        // the order id varies between tests.
        intent.putExtra("intent_type", 1);
        intent.putExtra("intent_id", orderId);
        intent.putExtra("time", "1765700000");
        return startScreen(CompleteOrderActivity.class, intent);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View find(View view, String text) {
        // Invisible subtrees are skipped, so only an on-screen "完成" is matched. The first exact
        // match found depth-first is returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
