/*
 * Checks where ChagenPayPwdActivity's two entries lead, depending on whether the logged-in user
 * has a phone. The forgotten-password entry opens ChangePayPwd2Activity when a phone is stored;
 * otherwise it shows a popup that offers BindNewPhoneActivity. The remembered-password entry opens
 * PaySetPwd1Activity and forwards its result. Each test writes its own user row first, so the
 * phone can differ from test to test.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Payment-password settings, opened from ManageAccountSafeActivity / PaySetActivity. */
public class ChagenPayPwdActivityTest extends ShopServerTest {

    @Test
    public void forgottenPasswordWithBoundPhoneOpensTheReset() {
        logIn("13800138000");
        ChagenPayPwdActivity screen = start();
        screen.findViewById(R.id.rl_forget).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangePayPwd2Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordWithoutPhoneOffersToBindOne() {
        logIn("");
        ChagenPayPwdActivity screen = start();
        screen.findViewById(R.id.rl_forget).performClick();

        // Without a phone, no activity is started; the popup is shown instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The popup is added as a window rather than started as an activity, so it is found as the
        // last view held by Robolectric's shadow window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        View popup = windows.get(windows.size() - 1);
        assertEquals("您尚未绑定手机,前往绑定手机号?", ((TextView) popup.findViewById(R.id.tv)).getText().toString());
        // Confirming the popup starts the phone-binding screen.
        popup.findViewById(R.id.tv_true).performClick();
        assertEquals(BindNewPhoneActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rememberedPasswordOpensThePasswordScreen() {
        logIn("13800138000");
        ChagenPayPwdActivity screen = start();
        screen.findViewById(R.id.rl_remember).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaySetPwd1Activity.class.getName(), next.getComponent().getClassName());
        // The password screen's result 1 closes this one too, passing the result up.
        shadowOf(screen).receiveResult(next, 1, new Intent());
        assertEquals(true, screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    /**
     * An empty phone string is how these tests represent a user with no bound phone; the user row
     * is overwritten on each call.
     */
    private static void logIn(String phone) {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setPhone(phone);
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static ChagenPayPwdActivity start() {
        return startScreen(ChagenPayPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChagenPayPwdActivity.class));
    }
}
