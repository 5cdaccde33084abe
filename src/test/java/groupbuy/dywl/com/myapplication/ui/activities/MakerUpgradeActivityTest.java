/*
 * Drives the maker upgrade payment screen. A single logged-in user is stored before each test, and
 * the screen is opened with the upgrade id, the fee in fen and the price multiple. The upgrade
 * button then either asks for the pay password on PayPasswordPopup's keyboard or, when no password
 * is set, sends the user to set one. Payment replies come from the fake server keyed by path, and
 * the request it records is checked field by field.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
/** 创客升级支付: the fee and the struck-through original price. */
public class MakerUpgradeActivityTest extends ShopServerTest {

    /**
     * Clearing the user table first leaves exactly one stored user, so getCurrentLoginedUser in
     * openWithPayCode returns this one.
     */
    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, and with a
     * NullPointerException if the id is not in the layout.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void showsTheFeeAndTheOriginalPrice() {
        // As MakerGoUpActivity opens it with the submitted upgrade's MakerUpBean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerUpgradeActivity.class);
        intent.putExtra("maker_id", "31");
        // The fee is in fen. The test expects 10000 to be shown as ￥100.00 in tv_savemoney, and
        // that amount times the multiple 3.5 as ￥350.00 in tv_money.
        intent.putExtra("maker_fees", 10000L);
        intent.putExtra("maker_multiple", 3.5f);
        MakerUpgradeActivity screen = startScreen(MakerUpgradeActivity.class, intent);

        assertEquals("￥100.00", text(screen, R.id.tv_savemoney));
        assertEquals("￥350.00", text(screen, R.id.tv_money));
        assertEquals("余额支付", text(screen, R.id.tv_choose));
    }

    /**
     * The pay code is saved on the stored user before the screen starts, so the screen sees it.
     * "1" means a pay password is set and "0" means none, as the last test shows.
     */
    private MakerUpgradeActivity openWithPayCode(String payCode) {
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        user.setPay_code(payCode);
        GreenDaoHelper.getInstance().saveUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerUpgradeActivity.class);
        intent.putExtra("maker_id", "31");
        intent.putExtra("maker_fees", 10000L);
        intent.putExtra("maker_multiple", 3.5f);
        return startScreen(MakerUpgradeActivity.class, intent);
    }

    /** Types the pay password on the popup's number keys. */
    private static void typePassword(String digits) {
        // keyboardPopup is a static field, so it holds the keyboard of the popup the upgrade tap
        // just opened. settle lets it lay out before assertUsable checks that it can take taps.
        View keys = groupbuy.dywl.com.myapplication.common.utils.PayPasswordPopup.keyboardPopup.getContentView();
        settle();
        assertUsable(keys);
        for (char digit : digits.toCharArray()) {
            // Each key is found by a tag equal to its digit; a digit with no such key makes this
            // throw a NullPointerException.
            keys.findViewWithTag(String.valueOf(digit)).performClick();
        }
        // This second settle runs the pay request that the typed password triggers and handles its
        // reply, so the assertions after this call see the result.
        settle();
    }

    @Test
    public void balancePaySendsTheFeeAndOpensTheSuccessScreen() {
        server.reply("/apiv200/Factor/factor_upgrade_pay", "{\"status\":\"1\",\"msg\":\"支付成功\"}");
        MakerUpgradeActivity screen = openWithPayCode("1");

        screen.findViewById(R.id.btn_upgrade).performClick();
        typePassword("123456");

        ShopServer.Request sent = server.lastRequest("/apiv200/Factor/factor_upgrade_pay");
        assertEquals("31", sent.form.get("id"));
        // The fee goes out in fen exactly as it was received, and pay_type 1 is the balance
        // payment shown as 余额支付.
        assertEquals("10000", sent.form.get("fees"));
        assertEquals("1", sent.form.get("pay_type"));
        assertEquals("123456", sent.form.get("pay_code"));
        assertEquals(UpgradeSuccessActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The screen closes itself after opening the success screen.
        assertTrue(screen.isFinishing());
        // 1 tells the screens that led here (MakerGoUpActivity, MakerUpPhotoActivity) to close too.
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void wrongPayPasswordOffersToResetIt() {
        // Status 1002 is the wrong-password reply. The popup shows 密码错误, not the reply's msg.
        server.reply("/apiv200/Factor/factor_upgrade_pay", "{\"status\":\"1002\",\"msg\":\"支付密码错误\"}");
        MakerUpgradeActivity screen = openWithPayCode("1");

        screen.findViewById(R.id.btn_upgrade).performClick();
        typePassword("654321");

        View fail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        settle();
        assertUsable(fail);
        assertEquals("密码错误", ((TextView) fail.findViewById(R.id.tv)).getText().toString());
        // The popup's forget link opens the pay password reset, and the payment screen is not
        // finished.
        fail.findViewById(R.id.tv_forget).performClick();
        assertEquals(ChangePayPwd2Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutPayPasswordSendsTheUserToSetOne() {
        // No reply is registered for the pay path, and the final assertNull proves the request is
        // never made.
        MakerUpgradeActivity screen = openWithPayCode("0");

        screen.findViewById(R.id.btn_upgrade).performClick();

        assertEquals(PaySetActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您未设置支付密码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/Factor/factor_upgrade_pay"));
    }
}
