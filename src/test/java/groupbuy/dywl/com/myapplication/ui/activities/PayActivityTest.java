/*
 * Tests the main payment paths of the pay screen against a scripted server. login stores the user
 * with a chosen pay-code flag. openPay registers a validatePayCode reply and starts the screen
 * with the extras order submission sends. typePassword enters digits on the popup keyboard. The
 * balance path must reach CompleteOrderActivity and finish. A 1002 balance reply, a user without a
 * password, and third-party answers with no confirmed payment must all leave the screen open
 * without starting completion, as assertNotPaid checks.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.common.utils.PayPasswordPopup;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 支付订单: the balance pays only after the server accepts the pay password; a third-party pay
 * (Alipay, WeChat) whose app is missing never counts as paid.
 */
public class PayActivityTest extends ShopServerTest {

    /**
     * payCode is stored on the user. The tests use "1" for a password that is set and "0" for
     * none.
     */
    private static void login(String payCode) {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        user.setPay_code(payCode);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /** As SubmitOrderActivity opens it once the order is made. */
    private static PayActivity openPay() {
        server.reply("/apiv200/user/validatePayCode", "{\"status\":\"1\",\"msg\":\"\",\"pay_code\":\"1\"}");
        // The money extra "2500.0" is later shown as ¥25.00, so the screen reads it in hundredths:
        // 2500 / 100 = 25.00.
        Intent intent = new Intent()
                .putExtra("intent_id", "O88")
                .putExtra("orderNum", "NO2026")
                .putExtra("TUAN_ID", "T5")
                .putExtra("money", "2500.0");
        return startScreen(PayActivity.class, intent);
    }

    private static void typePassword(String digits) {
        View keys = PayPasswordPopup.keyboardPopup.getContentView();
        settle();
        assertUsable(keys);
        for (char c : digits.toCharArray()) {
            keys.findViewWithTag(String.valueOf(c)).performClick();
        }
        settle();
    }

    private static void assertNotPaid(PayActivity screen) {
        // Either no started activity or one other than CompleteOrderActivity counts as not paid.
        // The intent is used as the failure message so a wrong start shows up in the report.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(String.valueOf(next), next == null
                || !CompleteOrderActivity.class.getName().equals(next.getComponent().getClassName()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void balancePaysWithPasswordAndOpensCompletion() {
        login("1");
        server.reply("/apiv230/wallet/pay_balance", "{\"status\":\"1\",\"msg\":\"\"}");
        PayActivity screen = openPay();
        assertEquals("¥25.00", ((TextView) screen.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("订单号:NO2026", ((TextView) screen.findViewById(R.id.tvOrderNum)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hint).getVisibility());

        screen.findViewById(R.id.btnSure).performClick();
        typePassword("123456");

        // The balance request carries the order id from the intent, the typed password and the
        // stored user id.
        ShopServer.Request sent = server.lastRequest("/apiv230/wallet/pay_balance");
        assertEquals("O88", sent.form.get("order_id"));
        assertEquals("123456", sent.form.get("pay_code"));
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("恭喜您支付成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompleteOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O88", next.getStringExtra("intent_id"));
        assertEquals("T5", next.getStringExtra("TUAN_ID"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordIsNotPaid() {
        login("1");
        // A reply with status 1002 and 密码错误 refuses the password, and the screen must not move on.
        server.reply("/apiv230/wallet/pay_balance", "{\"status\":\"1002\",\"msg\":\"密码错误\"}");
        PayActivity screen = openPay();
        screen.findViewById(R.id.btnSure).performClick();
        typePassword("000000");
        assertNotPaid(screen);
    }

    @Test
    public void withoutPayPasswordAsksToSetOne() {
        // Both the stored flag "0" and an empty pay_code from validatePayCode say there is no
        // password. The sure button then opens PaySetActivity with a toast and sends no balance
        // request.
        login("0");
        server.reply("/apiv200/user/validatePayCode", "{\"status\":\"1\",\"msg\":\"\",\"pay_code\":\"\"}");
        Intent intent = new Intent().putExtra("intent_id", "O88").putExtra("money", "2500.0");
        PayActivity screen = startScreen(PayActivity.class, intent);
        screen.findViewById(R.id.btnSure).performClick();
        assertEquals(PaySetActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您未设置支付密码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv230/wallet/pay_balance"));
    }

    @Test
    public void unpaidAlipayAnswerDoesNotMarkPaid() {
        login("1");
        // For Alipay the reply's list is a plain string, whereas in the WeChat test below it is an
        // object holding the payment fields.
        server.reply("/order/create_wechat_order", "{\"status\":\"1\",\"msg\":\"\",\"list\":\"app_id=1&biz_content=x\",\"order_id\":\"O88\"}");
        server.reply("/order/third_order_find", "{\"status\":\"1\",\"msg\":\"\"}");
        PayActivity screen = openPay();
        // payByAli picks the Alipay path before sure is pressed. The order request is then sent
        // with type 1 and the raw money extra as price.
        screen.findViewById(R.id.payByAli).performClick();
        screen.findViewById(R.id.btnSure).performClick();
        // The Alipay SDK answers on its own thread; wait (up to ~20 s) for its answer to arrive.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            // Stops at the first toast or after 40 settles, whichever comes first.
            settle();
        }

        ShopServer.Request sent = server.lastRequest("/order/create_wechat_order");
        assertEquals("1", sent.form.get("type"));
        assertEquals("O88", sent.form.get("id"));
        assertEquals("2500.0", sent.form.get("price"));
        // third_order_find is never called, because the SDK answer was not a payment. The only
        // visible result is the 支付失败 toast.
        assertNull(server.lastRequest("/order/third_order_find"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNotPaid(screen);
    }

    @Test
    public void unpaidWechatAnswerDoesNotMarkPaid() {
        login("1");
        server.reply("/order/create_wechat_order", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_id\":\"O88\","
                + "\"out_trade_no\":\"W1\",\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}");
        PayActivity screen = openPay();
        // payByWechat picks type 2, and on this path the amount goes in total_price rather than
        // price.
        screen.findViewById(R.id.payByWechat).performClick();
        screen.findViewById(R.id.btnSure).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/order/create_wechat_order");
        assertEquals("2", sent.form.get("type"));
        assertEquals("O88", sent.form.get("id"));
        assertEquals("2500.0", sent.form.get("total_price"));
        // One settle is enough here: nothing answers the WeChat request, so the screen only has to
        // stay on the pay step.
        assertNotPaid(screen);
    }
}
