/*
 * Drives ZhuanZhangActivity through a transfer to one user: the amount form, a confirm popup, the
 * pay password keyboard, the request to the transfer endpoint and what follows its reply. The
 * intent from open supplies the payee and the balance. logIn stores a user whose pay_code flag
 * decides whether the password step is reached at all. Each failure ends in a popup whose
 * tv_forget action opens a different screen, so the tests read the latest popup after every step.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.common.utils.PayPasswordPopup;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 转账 to one user, as TransferActivity opens it from a recent account (with the balance). */
public class ZhuanZhangActivityTest extends ShopServerTest {

    @Test
    public void transferSendsCentsToTheUserAfterThePayPassword() {
        logIn("1");
        server.reply("/apiv200/user/transfer_accounts", "{\"status\":\"1\",\"msg\":\"\"}");
        ZhuanZhangActivity screen = startScreen(ZhuanZhangActivity.class, open());
        assertEquals("小李", text(screen.findViewById(R.id.tv_nickname)));
        assertEquals("13812345678", text(screen.findViewById(R.id.tv_account)));
        // intent_score 88000 is in cents, and 88000 / 100 gives the 880.00 yuan shown as the
        // limit.
        assertEquals("当前最多可转账880.00元", text(screen.findViewById(R.id.tv_maxMoney)));

        ((EditText) screen.findViewById(R.id.et_money)).setText("88.8");
        ((EditText) screen.findViewById(R.id.et_describe)).setText("午饭");
        // Submitting only opens the confirm popup, and nothing is sent until the password is
        // typed.
        screen.findViewById(R.id.tv_submit).performClick();
        View confirm = latestPopup().getContentView();
        assertEquals("向小李转账", text(confirm.findViewById(R.id.tv_describe)));
        // The typed 88.8 yuan is shown with two decimals here and sent below as 8880 cents.
        assertEquals("¥88.80", text(confirm.findViewById(R.id.tv_money)));
        confirm.findViewById(R.id.tv_submit).performClick();
        // The keyboard appears only after the confirm popup's submit is tapped, so this call must
        // come after that click.
        typePassword("123456");
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/user/transfer_accounts");
        assertEquals("2001", sent.form.get("account"));
        assertEquals("8880", sent.form.get("money"));
        assertEquals("123456", sent.form.get("pay_code"));
        assertEquals("午饭", sent.form.get("remark"));
        // On success the screen opens the transfer detail with the payee name and the amount in
        // cents, then finishes itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小李", next.getStringExtra("intent_name"));
        assertEquals("8880", next.getStringExtra("intent_data"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPayPasswordOffersToResetIt() {
        logIn("1");
        // This test treats status 1002 with its message as the wrong-password reply.
        server.reply("/apiv200/user/transfer_accounts", "{\"status\":\"1002\",\"msg\":\"支付密码错误\"}");
        ZhuanZhangActivity screen = startScreen(ZhuanZhangActivity.class, open());

        ((EditText) screen.findViewById(R.id.et_money)).setText("10");
        screen.findViewById(R.id.tv_submit).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_submit).performClick();
        typePassword("654321");
        settle();

        View failed = latestPopup().getContentView();
        assertEquals("密码错误", text(failed.findViewById(R.id.tv)));
        failed.findViewById(R.id.tv_forget).performClick();
        assertEquals(ChangePayPwd2Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Unlike the success path, the transfer screen stays open after a wrong password.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void shortBalanceOffersToTopUp() {
        logIn("1");
        server.reply("/apiv200/user/transfer_accounts", "{\"status\":\"1003\",\"msg\":\"余额不足\"}");
        ZhuanZhangActivity screen = startScreen(ZhuanZhangActivity.class, open());

        ((EditText) screen.findViewById(R.id.et_money)).setText("10");
        screen.findViewById(R.id.tv_submit).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_submit).performClick();
        typePassword("123456");
        settle();

        View failed = latestPopup().getContentView();
        assertEquals("余额不足,请前往充值", text(failed.findViewById(R.id.tv)));
        failed.findViewById(R.id.tv_forget).performClick();
        assertEquals(ChongZhiActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPayPasswordNothingIsSentAndSettingItIsOffered() {
        // A stored pay_code of "0" stops the flow before the confirm popup and before any request,
        // as the assertions below show.
        logIn("0");
        ZhuanZhangActivity screen = startScreen(ZhuanZhangActivity.class, open());

        ((EditText) screen.findViewById(R.id.et_money)).setText("10");
        screen.findViewById(R.id.tv_submit).performClick();

        View failed = latestPopup().getContentView();
        assertEquals("您还未设置支付密码", text(failed.findViewById(R.id.tv)));
        failed.findViewById(R.id.tv_forget).performClick();
        assertEquals(PaySetActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A null last request shows the transfer endpoint was never called.
        assertNull(server.lastRequest("/apiv200/user/transfer_accounts"));
    }

    /**
     * Supplies image, name, id, phone number and balance in cents. intent_id is the account value
     * the transfer request must carry.
     */
    private static Intent open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanZhangActivity.class);
        intent.putExtra("intent_img", "");
        intent.putExtra("intent_name", "小李");
        intent.putExtra("intent_id", "2001");
        intent.putExtra("intent_data", "13812345678");
        intent.putExtra("intent_score", "88000");
        return intent;
    }

    /**
     * Stores user 10086 as logged in with the given pay_code flag. Tests pass "1" to reach the
     * keyboard and "0" for the no-password path.
     */
    private static void logIn(String payCode) {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setPay_code(payCode);
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /** Taps the digits on the pay password keyboard. */
    private static void typePassword(String digits) {
        // Reads the keyboard through the static PayPasswordPopup.keyboardPopup field, so it gets
        // whichever keyboard popup was stored there last.
        View keyboard = PayPasswordPopup.keyboardPopup.getContentView();
        settle();
        assertUsable(keyboard);
        for (char digit : digits.toCharArray()) {
            // Each key view is tagged with its digit as a string, so the keys are clicked in the
            // order of the digits.
            keyboard.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    private static PopupWindow latestPopup() {
        // Takes the most recently shown popup, so after a failed reply this is the error popup and
        // not the confirm popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(popup.getContentView());
        return popup;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
