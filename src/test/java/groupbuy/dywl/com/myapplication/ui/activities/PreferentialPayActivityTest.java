/*
 * Exercises the discount-payment screen against the fake shop server from ShopServerTest. The
 * helper open queues a shop_discount reply and then starts the screen with the shop id. Each test
 * types amounts into the two EditTexts and checks the derived totals at once. It then taps pay,
 * calls settle, and reads what reached the server through lastRequest. The @Before method puts a
 * logged-in user into the local database first, so every test runs as user 10086.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 优惠买单: the shop's discount applies to the total less the excluded part; the bill is
 * submitted in hundredths and paid on the pay screen.
 */
public class PreferentialPayActivityTest extends ShopServerTest {

    /**
     * Runs before each test. insertOrReplace writes the row keyed by this userid, so repeating it
     * replaces that row.
     */
    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /** As the shop page opens it: the shop id in "intent_id". */
    private static PreferentialPayActivity open(String discount) {
        // The reply must be queued before startScreen, because the screen asks for shop_discount
        // while starting. The discount argument is spliced into the JSON unquoted, so "8.5" and
        // "10" arrive as numbers. is_first is "0" in every reply built here.
        server.reply("/apiv200/wallet/shop_discount", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"shop_name\":\"湖滨店\",\"addr\":\"湖滨路1号\",\"discount\":" + discount + ",\"is_first\":\"0\","
                + "\"first_order_discount\":0}}");
        return startScreen(PreferentialPayActivity.class, new Intent().putExtra("intent_id", "S3"));
    }

    /**
     * The cast also covers the EditText fields, since EditText extends TextView.
     */
    private static String text(PreferentialPayActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void discountsBillAndSubmitsIt() {
        // Queued before the tap so that the favourable submission gets a status "1" answer when
        // settle runs it.
        server.reply("/apiv200/wallet/favourable", "{\"status\":\"1\",\"msg\":\"\"}");
        PreferentialPayActivity screen = open("8.5");
        assertEquals("S3", server.lastRequest("/apiv200/wallet/shop_discount").form.get("shop_id"));
        assertEquals("湖滨路1号", text(screen, R.id.tv_address));
        assertEquals("8.5折", text(screen, R.id.tv_count));

        ((EditText) screen.findViewById(R.id.et_allMoney)).setText("100");
        ((EditText) screen.findViewById(R.id.et_noMoney)).setText("20");
        // Worked through: 100 less the excluded 20 leaves 80, and 80 at 8.5折 is 80 × 0.85 = 68.
        // Adding the 20 back gives 88.00, and the saving 100 − 88 shows as -12.00. No settle is
        // needed because the totals are already updated once setText returns.
        assertEquals("88.00", text(screen, R.id.tv_payMoney));
        assertEquals("-12.00", text(screen, R.id.tv_countMoney));

        screen.findViewById(R.id.btn_pay).performClick();
        // Lets the queued favourable request and its reply finish before the sent form and the
        // started activity are inspected.
        settle();
        ShopServer.Request sent = server.lastRequest("/apiv200/wallet/favourable");
        assertEquals("S3", sent.form.get("shop_id"));
        // Amounts go out in hundredths with two decimals: 100 becomes 10000.00, 88 becomes 8800.00
        // and 20 becomes 2000.00.
        assertEquals("10000.00", sent.form.get("total_price"));
        assertEquals("8800.00", sent.form.get("price"));
        assertEquals("2000.00", sent.form.get("no_special_price"));
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("8800.00", pay.getStringExtra("money"));
        assertEquals("S3", pay.getStringExtra("shopId"));
        // The default of 1 makes a missing extra fail the check instead of passing it.
        assertEquals(2, pay.getIntExtra("intent_type", 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noDiscountAndTooSmallBill() {
        // A discount of 10 is full price, so the label reads 无 and rl_count is hidden.
        PreferentialPayActivity screen = open("10");
        assertEquals("无", text(screen, R.id.tv_count));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_count).getVisibility());

        ((EditText) screen.findViewById(R.id.et_allMoney)).setText("0.5");
        // With no discount the pay amount equals the total of 0.50.
        assertEquals("0.50", text(screen, R.id.tv_payMoney));
        screen.findViewById(R.id.btn_pay).performClick();
        settle();
        assertEquals("消费总额不能低于1块钱哦", ShadowToast.getTextOfLatestToast());
        // No favourable reply was queued in this test. lastRequest returning null shows the 1-yuan
        // minimum stopped the bill before any request was sent.
        assertNull(server.lastRequest("/apiv200/wallet/favourable"));
    }
}
