/*
 * Checks 定期转出 when the stored user is marked logged out. Opening the screen must not request the
 * saved setting, and saving must send no submit and start LoginByPwdActivity instead.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 定期转出, logged out: nothing is asked of the server, and saving leads to the login. */
public class RegularTransOutActivityLoggedOutTest extends ShopServerTest {

    @Test
    public void loggedOutUserIsSentToLogIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        // The user row still has an id and a token; only isLogin is false, so that flag alone
        // decides.
        user.setIsLogin(false);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);

        RegularTransOutActivity screen = startScreen(RegularTransOutActivity.class, new Intent());
        // A null lastRequest means the status endpoint was never called; no reply is queued for it
        // either.
        assertNull(server.lastRequest("/apiv200/wallet/regular_out_status"));

        screen.findViewById(R.id.certify).performClick();
        settle();
        // Saving while logged out must not reach the submit endpoint before redirecting.
        assertNull(server.lastRequest("/apiv200/wallet/regular_out_submit"));
        assertEquals(LoginByPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
