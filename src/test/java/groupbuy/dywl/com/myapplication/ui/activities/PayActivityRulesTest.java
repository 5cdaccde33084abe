/*
 * Tests three branches of the pay screen around the balance. Each test starts with a logged-in
 * user who has a pay password and 100 points stored, and with a validatePayCode reply registered.
 * Points goods that cost more than the user's points are refused before any password popup or
 * balance request. A balance reply with status 1003 opens a failure popup whose action leads to
 * recharging. A shop bill with intent_type 2 goes to pay_favourable instead of pay_balance and
 * then opens the completion screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.common.utils.PayPasswordPopup;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 支付订单, the rules around the balance: points goods need enough points, a short balance
 * leads to recharging, and a shop bill (intent_type 2) is paid through the discount payment.
 */
public class PayActivityRulesTest extends ShopServerTest {

    /**
     * Pay code "1" gives the user a password, and integral "100" is the points total the first
     * test compares against.
     */
    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        user.setPay_code("1");
        user.setIntegral("100");
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        server.reply("/apiv200/user/validatePayCode", "{\"status\":\"1\",\"msg\":\"\",\"pay_code\":\"1\"}");
    }

    /**
     * Each digit key is found by a tag equal to its character, so "123456" presses six keys in
     * order. Settling before and after lets the keyboard appear and the entered password be
     * handled.
     */
    private static void typePassword(String digits) {
        View keys = PayPasswordPopup.keyboardPopup.getContentView();
        settle();
        assertUsable(keys);
        for (char c : digits.toCharArray()) {
            keys.findViewWithTag(String.valueOf(c)).performClick();
        }
        settle();
    }

    @Test
    public void pointsGoodsNeedEnoughPoints() {
        // The user index reply also reports 100 points, the value shown as available.
        server.reply("/apiv200/user/index", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"100\"}}");
        // GOODS_TYPE 2 prices the goods in points: the price reads SCORE followed by 积分, so
        // "500积分" here, and the pay-type choice is hidden.
        Intent intent = new Intent().putExtra("intent_id", "O88").putExtra("GOODS_TYPE", 2)
                .putExtra("SCORE", "500").putExtra("money", "0");
        PayActivity screen = startScreen(PayActivity.class, intent);
        assertEquals("500积分", ((TextView) screen.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("100", ((TextView) screen.findViewById(R.id.tvScoreAvailable)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutPayType).getVisibility());

        screen.findViewById(R.id.btnSure).performClick();
        settle();
        // With 500 needed and 100 held, the screen shows a toast and opens no password popup.
        assertEquals("支付失败,积分不足", ShadowToast.getTextOfLatestToast());
        // payPopup is static and may never have been built, so the check passes whether it is null
        // or simply not showing.
        assertFalse(PayPasswordPopup.payPopup != null && PayPasswordPopup.payPopup.isShowing());
        assertNull(server.lastRequest("/apiv230/wallet/pay_balance"));
    }

    @Test
    public void shortBalanceOffersRecharge() {
        // Status 1003 with msg 余额不足 is the reply for a short balance.
        server.reply("/apiv230/wallet/pay_balance", "{\"status\":\"1003\",\"msg\":\"余额不足\"}");
        PayActivity screen = startScreen(PayActivity.class,
                new Intent().putExtra("intent_id", "O88").putExtra("money", "2500.0"));
        screen.findViewById(R.id.btnSure).performClick();
        typePassword("123456");

        PopupWindow fail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(fail.getContentView());
        View content = fail.getContentView();
        assertEquals("余额不足,请前往充值", ((TextView) content.findViewById(R.id.tv)).getText().toString());
        // The failure popup's tv_forget view starts ChongZhiActivity, and the pay screen stays
        // open behind it.
        content.findViewById(R.id.tv_forget).performClick();
        assertEquals(ChongZhiActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void shopBillIsPaidThroughDiscountPayment() {
        server.reply("/apiv200/wallet/pay_favourable",
                "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_id\":\"O501\",\"order_num\":\"NO501\",\"price\":8800}}");
        // As PreferentialPayActivity opens it, amounts in hundredths.
        Intent intent = new Intent().putExtra("money", "8800.00").putExtra("allMoney", "10000.00")
                .putExtra("GOODS_TYPE", 1).putExtra("name", "湖滨店").putExtra("noMoney", "2000.00")
                .putExtra("shopId", "S3").putExtra("intent_type", 2);
        // intent_type 2 selects the discount payment. The money, allMoney and noMoney extras are
        // sent unchanged as price, total_price and no_special_price, and shopId is sent as
        // shop_id.
        PayActivity screen = startScreen(PayActivity.class, intent);
        screen.findViewById(R.id.btnSure).performClick();
        typePassword("123456");

        // A shop bill makes no balance request at all.
        assertNull(server.lastRequest("/apiv230/wallet/pay_balance"));
        ShopServer.Request sent = server.lastRequest("/apiv200/wallet/pay_favourable");
        assertEquals("8800.00", sent.form.get("price"));
        assertEquals("10000.00", sent.form.get("total_price"));
        assertEquals("2000.00", sent.form.get("no_special_price"));
        assertEquals("123456", sent.form.get("pay_code"));
        assertEquals("S3", sent.form.get("shop_id"));
        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompleteOrderActivity.class.getName(), done.getComponent().getClassName());
        // The completion screen gets O501, the order_id from the pay_favourable reply, since the
        // intent carried no intent_id. It also passes on intent_type 2.
        assertEquals("O501", done.getStringExtra("intent_id"));
        assertEquals(2, done.getIntExtra("intent_type", 0));
        assertTrue(screen.isFinishing());
    }
}
