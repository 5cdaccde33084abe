/*
 * Starts WebActivity from intents built the way other screens build them, then checks the title it
 * shows and the address its WebView last loaded. A page type in "intent_type" makes the activity
 * build the address itself, adding the logged-in user's id and token where that page needs them.
 * "intent_data" and "intent_url" instead supply a title and an address that are used unchanged.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.webkit.WebView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages the app opens by page type (intent_type) or by title and address. */
public class WebActivityTest extends ShopServerTest {

    @Test
    public void helpOfABillShowsTheFundPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("intent_type", 11); // as TransactionDetailsActivity's 有疑问?

        WebActivity screen = startScreen(WebActivity.class, intent);

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("基金详情"));
        // The page type 11 from the extra becomes the last path segment of the address.
        assertEquals("https://api.sample-mall.example/apiv200/system/html/type/11", loaded(screen));
    }

    @Test
    public void questionsPageCarriesTheLoggedInUser() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        // The user must be stored as logged in before the screen starts, because their id and
        // token end up in the question page address.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("intent_type", 24); // as UpgradeSuccessActivity's service button

        WebActivity screen = startScreen(WebActivity.class, intent);

        assertEquals("https://api.sample-mall.example/apiv200/web/question/userid/10086/token/token-abc", loaded(screen));
    }

    @Test
    public void givenTitleAndAddressAreShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("intent_data", "拍照要求"); // as CertifyUploadActivity
        intent.putExtra("intent_url", "https://api.groupshop.example/apiv200/web/currency_not/viewname/certifications");

        WebActivity screen = startScreen(WebActivity.class, intent);

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("拍照要求"));
        assertEquals("https://api.groupshop.example/apiv200/web/currency_not/viewname/certifications", loaded(screen));
    }

    /**
     * Robolectric's WebView shadow records the last URL passed to loadUrl, so this checks the
     * requested address without fetching any page.
     */
    private static String loaded(WebActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
