/*
 * Replays the return from the set-password screen through an ActivityController, so the pause and
 * resume order is explicit. The user starts without a pay password, and tapping rl_set starts a
 * screen for result whose intent is kept to address the results. While the screen is paused, the
 * stored pay code becomes "1". Result 0 followed by resume must then relabel the entry as change
 * without closing, and a later result 1 must close the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 支付设置, coming back: a password set meanwhile turns the entry into "change", and the set
 * screen's result 1 closes this one.
 */
public class PaySetActivityRulesTest extends ShopServerTest {

    @Test
    public void comingBackAfterSettingPassword() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        user.setPay_code("0");
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // setup() runs create, start and resume. The controller is kept so that pause and resume
        // can be driven by hand later.
        ActivityController<PaySetActivity> controller = Robolectric.buildActivity(PaySetActivity.class, new Intent()).setup();
        PaySetActivity screen = controller.get();
        settle();
        assertUsable(screen.getWindow().getDecorView());
        screen.findViewById(R.id.rl_set).performClick();
        // The started-for-result intent is kept so receiveResult can answer that same request.
        Intent setPassword = shadowOf(screen).getNextStartedActivityForResult().intent;

        // Pausing first models the user being on the set screen while the password gets stored.
        controller.pause();
        GreenDaoHelper.getInstance().getCurrentLoginedUser().setPay_code("1");
        GreenDaoHelper.getInstance().saveUser();
        // Result code 0 alone must not close the screen. After resume, the label must reflect the
        // pay code stored while paused.
        shadowOf(screen).receiveResult(setPassword, 0, new Intent());
        controller.resume();
        assertEquals("修改支付密码", ((TextView) screen.findViewById(R.id.tv_set)).getText().toString());
        assertFalse(screen.isFinishing());

        // Result code 1 closes this screen.
        shadowOf(screen).receiveResult(setPassword, 1, new Intent());
        assertTrue(screen.isFinishing());
    }
}
