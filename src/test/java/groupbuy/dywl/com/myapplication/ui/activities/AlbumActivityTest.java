/*
 * Checks that confirming the image picker, with no new picks, returns the preselected paths with
 * result code 65535 and closes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 选择图片: 确定 hands the chosen paths back with result code 65535. */
public class AlbumActivityTest extends ShopServerTest {

    @Test
    public void confirmReturnsThePreselectedPaths() {
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        // EXTRA_MAX is 3 and two paths are preselected, which is below the limit. Confirming then
        // returns exactly this list.
        Intent intent = new Intent().putExtra(AlbumActivity.EXTRA_MAX, 3)
                .putStringArrayListExtra(AlbumActivity.EXTRA_DATA_LIST, chosen);
        AlbumActivity screen = startScreen(AlbumActivity.class, intent);

        AboutToBuyScreens.clickText(screen, "确定");

        assertEquals(65535, shadowOf(screen).getResultCode());
        assertEquals(chosen, shadowOf(screen).getResultIntent().getStringArrayListExtra(AlbumActivity.EXTRA_DATA_LIST));
        assertTrue(screen.isFinishing());
    }
}
