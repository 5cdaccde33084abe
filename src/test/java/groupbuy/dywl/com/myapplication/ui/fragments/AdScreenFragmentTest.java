/*
 * Shows a screen ad over MainActivity by placing an AdBean.AdEntity in the static
 * AdBean.currentAdEntity before the activity starts. Tapping the image starts a screen chosen by
 * the ad's action type and passes on its action parameter. The close area and the countdown close
 * the ad without opening anything. Timing is driven by advancing the main looper's clock, so no
 * test waits in real time.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.AdBean;
import groupbuy.dywl.com.myapplication.ui.activities.BusinessActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MainActivity;
import groupbuy.dywl.com.myapplication.ui.activities.WebActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen ad over MainActivity: AdScreenFragment shows AdBean.currentAdEntity once. */
public class AdScreenFragmentTest extends ShopServerTest {

    @Before
    public void noFix() {
        // Clears the test location so the activity starts with no location fix.
        LocationClient.setTestLocation(null);
    }

    private static MainActivity startWithAd(String actionType, String parameter) {
        AdBean.AdEntity ad = new AdBean.AdEntity();
        ad.setAdName("年货节");
        ad.setActionType(actionType);
        ad.setActionParameter(parameter);
        // The ad image is given as encoded bytes: a 36 by 64 bitmap filled with one colour and
        // compressed to PNG.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap image = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFFF08C3C);
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        ad.setAdImgData(png.toByteArray());
        // This is set before the activity is built, because the ad is picked up from this static
        // field while the activity starts.
        AdBean.currentAdEntity = ad;
        // The class tab, so that the home page's requests do not matter here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void adShowsOnceWithCountdown() {
        MainActivity main = startWithAd("3", "https://shop.sample-mall.example/nianhuo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertUsable(main.getWindow().getDecorView());
        assertTrue(main.isAdShowing());
        // The entity is cleared once taken, which keeps the ad from showing a second time.
        assertNull(AdBean.currentAdEntity);
        // The countdown starts at 3 seconds.
        assertEquals("跳过 3", ((TextView) main.findViewById(R.id.tvClose)).getText().toString());
    }

    @Test
    public void tappedWebAdOpensItsPageAndCloses() {
        MainActivity main = startWithAd("3", "https://shop.sample-mall.example/nianhuo");

        main.findViewById(R.id.ivAdImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // For action type "3", the parameter becomes the web address and the ad name becomes the
        // page title.
        assertEquals("https://shop.sample-mall.example/nianhuo", web.getStringExtra("intent_url"));
        assertEquals("年货节", web.getStringExtra("intent_data"));
        assertFalse(main.isAdShowing());
    }

    @Test
    public void tappedShopAdOpensTheShop() {
        MainActivity main = startWithAd("1", "77");

        main.findViewById(R.id.ivAdImage).performClick();

        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), shop.getComponent().getClassName());
        // For action type "1", the parameter is passed on as the shop's intent_type.
        assertEquals("77", shop.getStringExtra("intent_type"));
    }

    @Test
    public void adClosesByItselfAfterAboutThreeSeconds() {
        MainActivity main = startWithAd("3", "https://shop.sample-mall.example/nianhuo");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(main.isAdShowing());
        // The ad is still up at 1.5 s. After 3 more seconds, 4.5 s in total, it has closed by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(main.isAdShowing());
    }

    @Test
    public void closeAreaClosesWithoutOpeningAnything() {
        MainActivity main = startWithAd("3", "https://shop.sample-mall.example/nianhuo");

        main.findViewById(R.id.rlClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(main.isAdShowing());
        // A null intent means no activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
