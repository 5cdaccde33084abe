/*
 * Opens 图文详情 two ways. The first uses the extras ProductDetailsActivity gives a money deal. It
 * checks the page loaded for the deal id, the price bar, and the hand-off of the deal to
 * GroupBuyOrderActivity for a logged-in user. The second uses only a deal id and intent_type 1,
 * and expects the whole bottom bar to be hidden.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 图文详情: the deal's page and price bar; buying hands the deal on to the order screen. */
public class PicAndTextActivityTest extends ShopServerTest {

    /** As ProductDetailsActivity opens it for a money deal. */
    private static Intent fromProductDetails() {
        // GOODS_TYPE 1, SCORE "0" and tuan_type "1" make this a plain money deal; only some of
        // these extras are asserted on.
        return new Intent()
                .putExtra("money", "1250")
                .putExtra("shop_img", "https://api.shop.example/img/1.png")
                .putExtra("shop_id", "S9")
                .putExtra("time_bucket", "09:00-22:00")
                .putExtra("settlement_price", "2000")
                .putExtra("intent_data", "简介")
                .putExtra("intent_id", "T42")
                .putExtra("name", "双人套餐")
                .putExtra("SCORE", "0")
                .putExtra("GOODS_TYPE", 1)
                .putExtra("shopName", "湖滨店")
                .putExtra("tuan_type", "1")
                .putExtra("available_score", 0);
    }

    @Test
    public void showsPageAndPriceAndBuysForLoggedInUser() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);

        PicAndTextActivity screen = startScreen(PicAndTextActivity.class, fromProductDetails());

        WebView web = (WebView) screen.findViewById(R.id.pic_text_webview);
        // The graphic-details page URL ends with the deal id T42 taken from intent_id.
        assertEquals("https://api.service.example/apiv200/web/currency_not/viewname/graphic_details/tuan_id/T42",
                shadowOf(web).getLastLoadedUrl());
        // 1250 becomes ¥12.5 with no points part, as SCORE is "0". Settlement price 2000 shows as
        // 门市价:20.0 for tuan_type "1".
        assertEquals("¥12.5", ((TextView) screen.findViewById(R.id.price)).getText().toString());
        assertEquals("门市价:20.0", ((TextView) screen.findViewById(R.id.settlement_price)).getText().toString());

        screen.findViewById(R.id.buy).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupBuyOrderActivity.class.getName(), next.getComponent().getClassName());
        // The order screen gets the deal id, the money string unchanged, and the shop id.
        assertEquals("T42", next.getStringExtra("intent_id"));
        assertEquals("1250", next.getStringExtra("money"));
        assertEquals("S9", next.getStringExtra("shop_id"));
    }

    @Test
    public void fromOrderDetailsHidesPriceBar() {
        // As OrderDetailsActivity opens it: only the deal id and intent_type 1.
        Intent intent = new Intent().putExtra("intent_id", "T42").putExtra("intent_type", 1);
        PicAndTextActivity screen = startScreen(PicAndTextActivity.class, intent);
        // With intent_type 1 the bottom bar is gone, so there is no buy button to tap.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_bottom).getVisibility());
    }
}
