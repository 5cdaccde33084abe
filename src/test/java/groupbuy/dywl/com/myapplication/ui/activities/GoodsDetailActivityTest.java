/*
 * Opens GoodsDetailActivity logged out, with an own-points extra below the price. It checks what
 * shows before any exchange: the goods name, the price, the label on the exchange button, and the
 * web page address built from the kill id.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.webkit.WebView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A points-market goods page (opened from ScoreMarketActivity with kill id, name, price, own points). */
public class GoodsDetailActivityTest extends ShopServerTest {

    @Test
    public void showsThePriceAndTooFewPoints() {
        Intent intent = new Intent();
        intent.putExtra("intent_id", "55");
        intent.putExtra("intent_name", "保温杯");
        intent.putExtra("intent_score", "300");
        // Own points of 100 against a price of 300 are why the exchange button reads 积分不足.
        intent.putExtra("intent_data", "100");

        GoodsDetailActivity screen = startScreen(GoodsDetailActivity.class, intent);

        assertTrue(StartApp.describe(screen).contains("保温杯"));
        assertEquals("300", text(screen, R.id.score));
        assertEquals("积分不足", text(screen, R.id.exchange));
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the suffix of the loaded URL is checked, so the host and path before /goods_details
        // are free to differ.
        assertTrue(url, url.endsWith("/goods_details/kill_id/55"));
    }
}
