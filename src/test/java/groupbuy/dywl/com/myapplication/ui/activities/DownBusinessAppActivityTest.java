/*
 * Starts the shop-app download screen and checks that it asks the server for version data on
 * start. It then taps the download icon and reads the popup windows over the screen for the
 * not-installed prompt.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 下载商家版 (opened once the shop application was accepted): asks to download the shop app. */
public class DownBusinessAppActivityTest extends ShopServerTest {

    @Test
    public void offersTheDownloadWhenTheShopAppIsMissing() {
        server.reply("/sapiv100/system/versions", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"note2\":\"https://api.dealmall.example/download/shop.apk\"}}");
        DownBusinessAppActivity screen = startScreen(DownBusinessAppActivity.class, new Intent());
        assertNotNull(server.lastRequest("/sapiv100/system/versions"));

        // The test expects the not-installed prompt here, so the shop app counts as missing in
        // this environment.
        screen.findViewById(R.id.iv_download).performClick();

        String popup = DiscountsToGroupScreens.popupTexts(screen);
        assertTrue(popup, popup.contains("您的手机未安装示例商城商家版,是否去下载?"));
    }
}
