/*
 * Covers the deal-details screen under three rule sets that share one reply built by open. The
 * first is the validity line built from dates and day flags, the second is points pricing chosen
 * by the intent_data purchase type, and the third is a logged-out user. The city is saved before
 * each test. Each test then stores the user with the login flag it needs before opening the
 * screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 团购详情, its rules: the validity line names the holiday, weekend and custom-day rules; a
 * points deal is priced in points; a logged-out user loads the deal anonymously and is sent to
 * log in to buy.
 */
public class ProductDetailsActivityRulesTest extends ShopServerTest {

    // Noon UTC, so the day is the same in any time zone the test runs in.
    private static final String JUL_14 = "1500033600";
    private static final String AUG_14 = "1502712000";
    /**
     * Used as both the start and the end of the custom range, so it excludes exactly one day.
     */
    private static final String JUL_30 = "1501416000";

    /**
     * Runs before each test, so every details request can carry a city.
     */
    @Before
    public void city() {
        CityEntity city = new CityEntity();
        city.setCityid("330100");
        city.setLatitude("30.25");
        city.setLongitude("120.16");
        GreenDaoHelper.getInstance().saveCityInfo(city);
    }

    /**
     * Always writes the same userid. With false the row stays but is marked logged out, which the
     * third test relies on.
     */
    private static void user(boolean loggedIn) {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(loggedIn);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /**
     * The reply sets is_day_off "1", is_week "0" and a one-day custom range, which drive the
     * validity text. Its tuan_type "2", price "2000" and use_integral "300" drive the price and
     * voucher lines. purchaseType is passed as an int in "intent_data".
     */
    private static ProductDetailsActivity open(int purchaseType) {
        server.reply("/apiv200/tuan/tuan_details", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"tuan_id\":\"T42\","
                + "\"title\":\"双人下午茶套餐\",\"tuan_price\":\"1250\",\"price\":\"2000\",\"tuan_type\":\"2\","
                + "\"num\":\"10\",\"use_integral\":\"300\",\"bg_date\":\"" + JUL_14 + "\",\"end_date\":\"" + AUG_14 + "\","
                + "\"is_day_off\":\"1\",\"is_week\":\"0\",\"is_custom\":{\"is_custom\":\"1\",\"is_custom_bg_date\":\""
                + JUL_30 + "\",\"is_custom_end_date\":\"" + JUL_30 + "\"},"
                + "\"shop_info\":{\"shop_name\":\"湖滨店\"}}}");
        // As the points screens open it: the deal id and the purchase type.
        return startScreen(ProductDetailsActivity.class,
                new Intent().putExtra("intent_type", "T42").putExtra("intent_data", purchaseType));
    }

    private static String text(ProductDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void validityLineNamesTheRules() {
        user(true);
        ProductDetailsActivity screen = open(1);
        // Traced: the dates are seconds shown as yyyy.MM.dd, is_day_off 1 gives 法定假日不可用, is_week 0
        // gives 周末通用, and the custom day adds 2017.07.30不可用.
        assertEquals("2017.07.14 至 2017.08.14(法定假日不可用、周末通用 2017.07.30不可用)", text(screen, R.id.use_date));
        // With tuan_type "2" the label reads 代:, where ProductDetailsActivityTest's tuan_type "1"
        // deal reads 门市价. Either way, 2000 hundredths show as 20.0元.
        assertEquals("代:20.0元", text(screen, R.id.voucher));
    }

    @Test
    public void pointsDealIsPricedInPoints() {
        user(true);
        ProductDetailsActivity screen = open(2);
        // Purchase type 2 shows use_integral 300 as 300积分 in place of the ¥ price.
        assertEquals("300积分", text(screen, R.id.tvUnitPrice));
        screen.findViewById(R.id.tv_buy).performClick();
        // The default of 0 makes a missing GOODS_TYPE fail the check.
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("GOODS_TYPE", 0));
    }

    @Test
    public void loggedOutUserLoadsAnonymouslyAndMustLogInToBuy() {
        user(false);
        ProductDetailsActivity screen = open(1);
        // A logged-out user's details request has no userid field at all.
        assertNull(server.lastRequest("/apiv200/tuan/tuan_details").form.get("userid"));
        screen.findViewById(R.id.tv_buy).performClick();
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginByPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
