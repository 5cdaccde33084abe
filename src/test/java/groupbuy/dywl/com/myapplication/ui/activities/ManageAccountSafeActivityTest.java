/*
 * Checks where the security screen's two rows lead, depending on the stored user's pay_code and
 * phone. A pay_code of 1 opens the change-pay-password screen, and 0 opens the set-pay-password
 * screen. With a phone, the login-password row opens the change screen. Without one, it starts
 * nothing and shows a popup that offers to bind a phone. Each test edits the user saved in
 * loggedIn and stores it before starting the screen.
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
/** 账号安全: a set pay password opens its change screen. */
public class ManageAccountSafeActivityTest extends ShopServerTest {

    /**
     * After deleteAll only this user remains, with no phone and no pay_code set, which the
     * bind-phone test relies on.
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

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void setPayPasswordOpensTheChangeScreen() {
        // Changes go onto the current user, and saveUser stores them before the screen is created.
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        user.setPay_code("1");
        GreenDaoHelper.getInstance().saveUser();
        // As ManageAccountActivity opens it: no extras.
        ManageAccountSafeActivity screen = startScreen(ManageAccountSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageAccountSafeActivity.class));

        screen.findViewById(R.id.viewPayPwd).performClick();

        // getNextStartedActivity removes the intent it returns, so each call sees only the starts
        // made since the previous one.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChagenPayPwdActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutPhoneThePasswordChangeAsksToBindOne() {
        ManageAccountSafeActivity screen = startScreen(ManageAccountSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageAccountSafeActivity.class));

        screen.findViewById(R.id.viewLoginPwd).performClick();

        // Null here shows that the click started nothing and took the popup path instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The popup's content view is taken from the application shadow's latest popup window, and
        // settle runs before it is checked as usable.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        settle();
        assertUsable(popup);
        assertEquals("您尚未绑定手机,前往绑定手机号?", ((TextView) popup.findViewById(R.id.tv)).getText().toString());
        // Confirming with tv_true is the step that starts the bind-phone screen.
        popup.findViewById(R.id.tv_true).performClick();
        assertEquals(BindNewPhoneActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unsetPayPasswordOpensTheSetScreenAndPhoneOpensTheChange() {
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        user.setPay_code("0");
        user.setPhone("13812345678");
        GreenDaoHelper.getInstance().saveUser();
        ManageAccountSafeActivity screen = startScreen(ManageAccountSafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageAccountSafeActivity.class));

        // Both rows are clicked on one screen, and each getNextStartedActivity call takes one
        // intent, so the two checks see the starts in click order.
        screen.findViewById(R.id.viewPayPwd).performClick();
        assertEquals(PaySetPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.viewLoginPwd).performClick();
        assertEquals(ChangeLoginPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
