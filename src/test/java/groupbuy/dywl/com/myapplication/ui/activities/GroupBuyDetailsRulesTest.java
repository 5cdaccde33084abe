/*
 * Exercises the per-code rules of GroupBuyDetailsActivity with a one-code look_coupons reply whose
 * fail_date and is_used vary. It covers the expiry mark, the QR popup for an unused code, the used
 * mark, the reload after a push says a code was used, and the deal row. Every test goes through
 * open(), which logs in, saves the city, stubs the reply and starts the screen with intent_type 2.
 * firstRow() reads the first RecyclerView child.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.HideCouponMessageEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GroupBuyDetailsActivity: expired codes, showing a code, going to the deal. */
public class GroupBuyDetailsRulesTest extends ShopServerTest {

    /**
     * fail_date values meant to lie after and before the time the tests run, so each test can pick
     * the valid or the expired branch.
     */
    private static final String FUTURE = "4102444800";
    private static final String PAST = "1480000000";

    @Test
    public void expiredCodesAreMarked() {
        GroupBuyDetailsActivity screen = open(PAST, 0);

        // With a PAST fail_date, tv_type is visible; with FUTURE, the next test shows it hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_type).getVisibility());
    }

    @Test
    public void tappingAnUnusedCodeShowsItsQrCode() {
        GroupBuyDetailsActivity screen = open(FUTURE, 0);
        assertTrue(screen.findViewById(R.id.tv_type).getVisibility() != View.VISIBLE);

        firstRow(screen).findViewById(R.id.iv_phpto).performClick();

        ImageView code = (ImageView) DiscountsToGroupScreens.popupView(screen, R.id.iv_code);
        // After the tap, the popup's iv_code must hold a bitmap drawable, not be empty.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void usedCodeShowsTheMarkInsteadOfTheCode() {
        GroupBuyDetailsActivity screen = open(FUTURE, 1);

        assertEquals(View.VISIBLE, firstRow(screen).findViewById(R.id.iv_user).getVisibility());
        // A used code hides iv_phpto, the view whose tap opens the QR popup, so no code can be
        // shown for it.
        assertEquals(View.GONE, firstRow(screen).findViewById(R.id.iv_phpto).getVisibility());
    }

    @Test
    public void pushedCodeUseOpensTheVerificationAndReloads() {
        GroupBuyDetailsActivity screen = open(FUTURE, 0);
        firstRow(screen).findViewById(R.id.iv_phpto).performClick();
        // The server is cleared before restubbing, so the reload that follows gets the used
        // version of the code.
        server.clear();
        server.reply("/apiv200/tuan/look_coupons", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"tuan_id\":\"9\","
                + "\"code\":\"12345678\",\"is_used\":1,\"fail_date\":" + FUTURE + "}]}");

        // As the push receiver does once the shop has scanned the code.
        EventBus.getDefault().post(new HideCouponMessageEvent("12345678"));
        settle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CodeVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12345678", next.getStringExtra("intent_id"));
        assertEquals("501", server.lastRequest("/apiv200/tuan/look_coupons").form.get("order_id"));
        // An empty popupTexts means the QR popup opened above has closed.
        assertEquals("", DiscountsToGroupScreens.popupTexts(screen));
        // After the reload, the is_used 1 reply puts the used mark on the same row.
        assertEquals(View.VISIBLE, firstRow(screen).findViewById(R.id.iv_user).getVisibility());
    }

    @Test
    public void theDealRowOpensTheDeal() {
        GroupBuyDetailsActivity screen = open(FUTURE, 0);

        screen.findViewById(R.id.viewGotoDetail).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Deal id 9 is the reply's tuan_id, passed as a string intent_type; intent_data goes out
        // as the int 2.
        assertEquals("9", next.getStringExtra("intent_type"));
        assertEquals(2, next.getIntExtra("intent_data", 0));
    }

    /**
     * Shared set-up; the list is already filled when startScreen returns, so tests read rows
     * without settle().
     */
    private static GroupBuyDetailsActivity open(String failDate, int used) {
        DiscountsToGroupScreens.logIn();
        CityEntity city = new CityEntity();
        city.setCity("杭州");
        city.setCityid("330100");
        GreenDaoHelper.getInstance().saveCityInfo(city);
        server.reply("/apiv200/tuan/look_coupons", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"tuan_id\":\"9\","
                + "\"code\":\"12345678\",\"is_used\":" + used + ",\"fail_date\":" + failDate + "}]}");
        Intent intent = new Intent();
        intent.putExtra("intent_data", "双人下午茶套餐");
        intent.putExtra("intent_id", "501");
        intent.putExtra("intent_type", 2);
        return startScreen(GroupBuyDetailsActivity.class, intent);
    }

    private static View firstRow(GroupBuyDetailsActivity screen) {
        // getChildAt(0) is the first laid-out row, which is the only code in these replies.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0);
    }
}
