/*
 * Checks the deal-details screen for a logged-in user in a saved city. The helper open queues a
 * details reply whose only varying field is the stock count, then starts the screen with the deal
 * id. The first test checks the request form, the formatted fields and the extras passed to the
 * order form. The second shows that zero stock blocks buying with a toast and starts nothing.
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

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 团购详情: the deal loaded for the city; buying opens the order form unless it is sold out. */
public class ProductDetailsActivityTest extends ShopServerTest {

    /**
     * Runs before each test. Both the userid and the city id stored here appear in the details
     * request checked below.
     */
    @Before
    public void loginInCity() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        CityEntity city = new CityEntity();
        city.setCity("杭州");
        city.setCityid("330100");
        city.setLatitude("30.25");
        city.setLongitude("120.16");
        GreenDaoHelper.getInstance().saveCityInfo(city);
    }

    /**
     * Prices are in hundredths: tuan_price 1250 shows as ¥12.50 and price 2000 as 20.0元. The two
     * available-date values are Unix seconds 1800 s apart, which gives the half-hour use window.
     * is_integral 0 and use_integral "0" keep the deal priced in money.
     */
    private static String deal(String num) {
        return "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"tuan_id\":\"T42\",\"shop_id\":\"S9\","
                + "\"title\":\"双人下午茶套餐\",\"intro\":\"下午茶\",\"tuan_price\":\"1250\",\"price\":\"2000\","
                + "\"tuan_type\":\"1\",\"num\":\"" + num + "\",\"score\":\"4.5\",\"score_num\":\"8\","
                + "\"is_integral\":0,\"use_integral\":\"0\","
                + "\"bg_available_date\":\"1700000000\",\"end_available_date\":\"1700001800\","
                + "\"shop_info\":{\"shop_name\":\"湖滨店\",\"addr\":\"湖滨路1号\",\"tel\":\"0571-1234\"}}}";
    }

    /** As the shop page opens it: the deal id in "intent_type". */
    private static ProductDetailsActivity open(String num) {
        // Queued before startScreen because the screen loads the deal while starting.
        server.reply("/apiv200/tuan/tuan_details", deal(num));
        return startScreen(ProductDetailsActivity.class, new Intent().putExtra("intent_type", "T42"));
    }

    private static String text(ProductDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDealAndOpensOrderForm() {
        ProductDetailsActivity screen = open("10");

        // The form joins three sources: the deal id from the extra, the saved city id and the
        // logged-in userid.
        ShopServer.Request sent = server.lastRequest("/apiv200/tuan/tuan_details");
        assertEquals("T42", sent.form.get("tuan_id"));
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("双人下午茶套餐", text(screen, R.id.tv_title));
        // Note that the unit price uses two decimals while the voucher line uses one.
        assertEquals("¥12.50", text(screen, R.id.tvUnitPrice));
        assertEquals("门市价:20.0元", text(screen, R.id.voucher));
        assertEquals("4.5分", text(screen, R.id.item_score));
        assertEquals("8人评价", text(screen, R.id.tv_asses));
        assertEquals("湖滨店", text(screen, R.id.shop_info));
        // Use times in hours and minutes (xx:13:20 to xx:43:20 in any whole-hour zone).
        assertTrue(text(screen, R.id.invalid_date), text(screen, R.id.invalid_date).matches("\\d\\d:13 至 \\d\\d:43"));

        // The order form starts synchronously on the click, so no settle is needed.
        screen.findViewById(R.id.tv_buy).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupBuyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T42", next.getStringExtra("intent_id"));
        // money carries the raw tuan_price string "1250", not the formatted ¥12.50.
        assertEquals("1250", next.getStringExtra("money"));
        assertEquals("湖滨店", next.getStringExtra("shopName"));
        // open passes no intent_data, and that case yields GOODS_TYPE 1.
        assertEquals(1, next.getIntExtra("GOODS_TYPE", 0));
    }

    @Test
    public void soldOutDealCannotBeBought() {
        // Stock "0" is the sold-out case.
        ProductDetailsActivity screen = open("0");
        screen.findViewById(R.id.tv_buy).performClick();
        assertEquals("库存不足,无法购买", ShadowToast.getTextOfLatestToast());
        // A null here means the tap started no activity at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
