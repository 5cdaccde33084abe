/*
 * One test opens the recharge result page with "money" set to "100". It checks that the amount
 * shows with a "¥" prefix and no decimals added, and that the confirm button closes the page.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The recharge result page, opened after a paid recharge with the amount. */
public class ChongZhiTypeActivityTest extends ShopServerTest {

    @Test
    public void showsTheRechargedAmountAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChongZhiTypeActivity.class);
        intent.putExtra("money", "100");
        ChongZhiTypeActivity screen = startScreen(ChongZhiTypeActivity.class, intent);

        // "100" becomes "¥100", with the string prefixed as it is rather than reformatted.
        assertEquals("¥100", ((TextView) screen.findViewById(R.id.tvUnitPrice)).getText().toString());
        screen.findViewById(R.id.btn_true).performClick();
        assertTrue(screen.isFinishing());
    }
}
