/*
 * Checks that the card-added result screen, started with an empty intent, stays open until its
 * title view is clicked and then finishes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The card-added result screen closes from its own title area. */
public class AddBankResultActivityTest extends ShopServerTest {

    @Test
    public void ownTitleClosesTheScreen() {
        AddBankResultActivity screen = startScreen(AddBankResultActivity.class, new Intent());
        assertFalse(screen.isFinishing());

        // The click goes to viewTitle itself, not to any child view inside it.
        screen.findViewById(R.id.viewTitle).performClick();

        assertTrue(screen.isFinishing());
    }
}
