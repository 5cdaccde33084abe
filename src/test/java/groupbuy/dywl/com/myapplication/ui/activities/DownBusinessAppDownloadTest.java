/*
 * Follows a confirmed download from start to finish. The versions reply names the apk address in
 * note2, and the server serves a body at that path. The popup's confirm button starts the
 * download, and the test waits for the install intent that points at the saved file.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DownBusinessAppActivity: downloading the shop app and handing it to the installer. */
public class DownBusinessAppDownloadTest extends ShopServerTest {

    @Test
    public void confirmedDownloadIsSavedAndInstalled() throws Exception {
        // The phone's storage is there, as on most phones.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 3000 single-byte characters, so the saved file must be exactly 3000 bytes long.
        StringBuilder apk = new StringBuilder();
        for (int i = 0; i < 3000; i++) apk.append('x');
        server.reply("/sapiv100/system/versions", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"note2\":\"https://api.dealmall.example/download/shop.apk\"}}");
        server.reply("/download/shop.apk", apk.toString());
        DownBusinessAppActivity screen = startScreen(DownBusinessAppActivity.class, new Intent());
        screen.findViewById(R.id.iv_download).performClick();

        DiscountsToGroupScreens.popupView(screen, R.id.tv_true).performClick();
        // The download completes after the click returns, so settle up to five times and stop once
        // a start is queued; peek leaves it in place for getNextStartedActivity below.
        for (int i = 0; i < 5 && shadowOf(screen).peekNextStartedActivity() == null; i++) settle();

        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertEquals(3000, saved.length());
        // The file is saved as shop_demo.apk, not under the URL's name shop.apk.
        assertTrue(saved.getPath().endsWith("/download/shop_demo.apk"));
        // After the download the icon is still visible, so the download can be offered again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_download).getVisibility());
    }
}
