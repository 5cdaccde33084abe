/*
 * Starts the forced-logout screen over a logged-in user and checks that the stored user's login
 * flag is cleared and that a popup explains the other-device login and offers a re-login.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The forced-logout screen: logs the user out and says the account is used elsewhere. */
public class ExitActivityTest extends ShopServerTest {

    @Test
    public void logsOutAndTellsWhy() {
        DiscountsToGroupScreens.logIn();

        ExitActivity screen = startScreen(ExitActivity.class, new Intent());

        // logIn stored isLogin true, so false here shows that the screen cleared it.
        assertFalse(GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin());
        String popup = DiscountsToGroupScreens.popupTexts(screen);
        assertTrue(popup, popup.contains("您的账号已在其他设备登录"));
        assertTrue(popup, popup.contains("重新登录"));
    }
}
