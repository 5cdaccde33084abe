/*
 * Checks the help centre list. It shows phone, mail and QQ rows, and tapping the first row opens
 * the dialer with the hotline number.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help centre: phone, mail and QQ; the phone row opens the dialer. */
public class ServiceActivityTest extends ShopServerTest {

    @Test
    public void phoneRowDialsTheHotline() {
        // The call permission is granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ServiceActivity screen = startScreen(ServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class));
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("客服电话"));
        assertTrue(shown, shown.contains("(support@shop.example)"));
        assertTrue(shown, shown.contains("客服QQ"));

        ListView list = screen.findViewById(R.id.listView);
        // Item 0 is the phone row; the click passes position 0 and id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the hotline as a tel: URI.
        assertEquals("tel:13000000000", dial.getDataString());
    }
}
