/*
 * Drives six tests over five screens into a failing or refusing server and checks that none of
 * them acts on the reply. Each test stubs the endpoints its screen calls through the shared
 * server, starts the screen and performs the user's steps. It then lets pending work settle and
 * reads the latest toast, along with whatever would show success: a started activity, a finishing
 * screen, or the stored user's pay code or id. A 500 reply stands for a failing server. A reply
 * with status "0" stands for a refusing one, and its msg must reach the user unchanged.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.common.utils.PayPasswordPopup;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.ui.controls.ReviewRatingView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A failing or refusing server never counts as done: the order stays unpaid, the settings and
 * the review stay unsent, the new account is not logged in; the user is told.
 */
public class PayAndAccountServerErrorsTest extends ShopServerTest {

    /**
     * Runs before each test and stores user 10086, logged in with a token and pay code "1".
     * payPasswordFailingStaysUnset overrides that code to "0" for its own case.
     */
    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        user.setPay_code("1");
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /**
     * Success on these screens would show as a next started activity or as the screen closing. The
     * intent's string form is the assertion message, so an unexpected screen is named in the
     * failure.
     */
    private static void assertNothingOpened(android.app.Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNull(String.valueOf(next), next);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void balancePaymentFailingIsNotPaid() {
        // validatePayCode answers status 1 so the flow gets past the pay-code check and reaches
        // pay_balance, the call under test, which fails with 500.
        server.reply("/apiv200/user/validatePayCode", "{\"status\":\"1\",\"msg\":\"\",\"pay_code\":\"1\"}");
        server.reply("/apiv230/wallet/pay_balance", 500, "");
        // Order O88 and the amount "2500.0" are passed as string extras.
        PayActivity screen = startScreen(PayActivity.class,
                new Intent().putExtra("intent_id", "O88").putExtra("money", "2500.0"));
        screen.findViewById(R.id.btnSure).performClick();
        // The password keyboard is a static popup held by PayPasswordPopup. Its content view is
        // taken after the click, and settle lets it finish showing before assertUsable checks it.
        View keys = PayPasswordPopup.keyboardPopup.getContentView();
        settle();
        assertUsable(keys);
        // Each digit key is found by its tag, "1" through "6". The full six digits are entered
        // before the test settles and looks for the outcome.
        for (char c : "123456".toCharArray()) {
            keys.findViewWithTag(String.valueOf(c)).performClick();
        }
        settle();
        // A 500 reply produces the app's generic network-failure text, not a message from the
        // server.
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNothingOpened(screen);
    }

    @Test
    public void refusedBalancePaymentIsNotPaid() {
        // Same flow as the test above, except pay_balance answers status 0. Its msg "订单已关闭" must
        // become the toast text verbatim.
        server.reply("/apiv200/user/validatePayCode", "{\"status\":\"1\",\"msg\":\"\",\"pay_code\":\"1\"}");
        server.reply("/apiv230/wallet/pay_balance", "{\"status\":\"0\",\"msg\":\"订单已关闭\"}");
        PayActivity screen = startScreen(PayActivity.class,
                new Intent().putExtra("intent_id", "O88").putExtra("money", "2500.0"));
        screen.findViewById(R.id.btnSure).performClick();
        View keys = PayPasswordPopup.keyboardPopup.getContentView();
        settle();
        assertUsable(keys);
        for (char c : "123456".toCharArray()) {
            keys.findViewWithTag(String.valueOf(c)).performClick();
        }
        settle();
        assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());
        assertNothingOpened(screen);
    }

    @Test
    public void payPasswordFailingStaysUnset() {
        // Switches the stored user to pay code "0" before the screen starts. saveUser persists the
        // change on the current user.
        GreenDaoHelper.getInstance().getCurrentLoginedUser().setPay_code("0");
        GreenDaoHelper.getInstance().saveUser();
        server.reply("/apiv200/user/setcode", 500, "");
        PaySetPwdActivity screen = startScreen(PaySetPwdActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("123456");
        ((EditText) screen.findViewById(R.id.et_rpwd)).setText("123456");
        screen.findViewById(R.id.tv_true).performClick();
        settle();
        assertEquals("设置密码出错", ShadowToast.getTextOfLatestToast());
        // The stored pay code must still be "0": the failed setcode call must not change it.
        assertEquals("0", GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void transferSettingFailingStaysOpen() {
        // The status reply supplies the current settings the screen loads. certify then submits to
        // regular_out_submit, which fails with 500.
        server.reply("/apiv200/wallet/regular_out_status",
                "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"is_open\":1,\"date_out\":1,\"type_out\":1}}");
        server.reply("/apiv200/wallet/regular_out_submit", 500, "");
        RegularTransOutActivity screen = startScreen(RegularTransOutActivity.class, new Intent());
        screen.findViewById(R.id.certify).performClick();
        settle();
        assertEquals("网络操作失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedReviewStaysOnScreen() {
        // evaluate_score supplies empty tag lists so the review form can load; the refusal comes
        // only from tuan_evaluate.
        server.reply("/apiv200/tuan/evaluate_score", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"tag1\":[],\"tag2\":[]}}");
        server.reply("/apiv200/tuan/tuan_evaluate", "{\"status\":\"0\",\"msg\":\"该订单已评价\"}");
        OrderReviewActivity screen = startScreen(OrderReviewActivity.class,
                new Intent().putExtra("intent_id", "O77").putExtra("intent_data", "双人套餐"));
        ((ReviewRatingView) screen.findViewById(R.id.ratingView)).setRate(5);
        // onRightClick is the submit action, called directly with a null view rather than through
        // a click.
        screen.onRightClick(null);
        settle();
        assertEquals("该订单已评价", ShadowToast.getTextOfLatestToast());
        assertNothingOpened(screen);
    }

    @Test
    public void refusedRegistrationLogsNobodyIn() {
        server.reply("/apiv200/Login/register", "{\"status\":\"0\",\"msg\":\"验证码错误\"}");
        RegisterActivity screen = startScreen(RegisterActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.et_rpwd)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.et_code)).setText("0000");
        screen.findViewById(R.id.btn_register).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The logged-in user is still 10086, so the refused registration did not switch the
        // session to the new phone number.
        assertEquals("10086", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        assertFalse(screen.isFinishing());
    }
}
