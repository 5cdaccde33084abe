/*
 * Checks that the become-a-merchant page shows its title and its confirm button with no login and
 * no server reply queued.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The static "become a merchant" page. */
public class Seller2ActivityTest extends ShopServerTest {

    @Test
    public void showsTitleAndConfirm() {
        Seller2Activity screen = startScreen(Seller2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Seller2Activity.class));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("成为商家"));
        assertTrue(shown, shown.contains("确定"));
    }
}
