/*
 * Checks that CertifyRightActivity, started with no extras and no server replies, shows its
 * heading, both rights sections and the account-safety line. StartApp.describe turns the screen
 * into text, and each assertion passes that text as its message, so a failure prints what was
 * actually shown.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The rights of real-name verification, opened from CertificationActivity's link. */
public class CertifyRightActivityTest extends ShopServerTest {

    @Test
    public void listsTheThreeRights() {
        CertifyRightActivity screen = startScreen(CertifyRightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CertifyRightActivity.class));

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("实名权益"));
        assertTrue(shown, shown.contains("创客实名权益"));
        assertTrue(shown, shown.contains("商家实名权益"));
        assertTrue(shown, shown.contains("充值、提现审核，确保账户安全"));
    }
}
