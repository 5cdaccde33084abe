/*
 * Robolectric tests for the coupon list screen in its two uses. In the first, the user browses
 * their own coupons, and each tab fetches a page from the stubbed user_coupons endpoint. In the
 * second, the order screen passes its coupons in the intent, and this screen splits them into
 * usable and unusable tabs by the order total. Each test stores a logged-in user first, because
 * the screen sends the stored user id with its requests. In choice mode a tapped coupon is posted
 * on the default EventBus and the screen finishes, and the Chosen subscriber captures what was
 * posted.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.bean.AvailableScoreBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * 优惠券: my coupons (MyMoneyActivity, DiscountsActivity open it plainly, TicketFragment pages),
 * and the coupon choice GroupBuyOrderActivity opens with intent_type 666.
 */
public class TicketListActivityTest extends ShopServerTest {

    /**
     * Stores a logged-in user before each test; insertOrReplace overwrites a row with the same key
     * instead of failing on it.
     */
    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void myCouponsPagesLoadUsableAndUnusableCoupons() {
        // money is in cents: 2000 is asserted below as ¥ 20. Both coupons share one end_time, so
        // the expiry check does not depend on which row is described first.
        server.reply("/apiv230/user/user_coupons", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"user_coupon_id\":\"u1\","
                + "\"coupon\":{\"money\":\"2000\",\"use_limit\":\"满100可用\",\"range_type\":\"全场通用\","
                + "\"range_name\":\"代金券\",\"end_time\":\"1500033600\"}},{\"user_coupon_id\":\"u2\",\"coupon\":{\"money\":\"5000\","
                + "\"use_limit\":\"满300可用\",\"range_type\":\"全场通用\",\"range_name\":\"代金券\",\"end_time\":\"1500033600\"}}]}");

        TicketListActivity screen = startScreen(TicketListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketListActivity.class));

        // With no extras the screen opens on the usable tab, sent as type 1 for page 1, along with
        // the stored user id.
        ShopServer.Request usable = server.lastRequest("/apiv230/user/user_coupons");
        assertEquals("1", usable.form.get("type"));
        assertEquals("1", usable.form.get("page"));
        assertEquals("10086", usable.form.get("userid"));
        // The described screen text is also the assertion message, so a failing check prints what
        // was shown.
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("¥ 20"));
        assertTrue(shown, shown.contains("满100可用"));
        assertTrue(shown, shown.contains("2017-07-14过期"));

        // Tapping the unusable tab fetches again with type 2; settle runs before the check so that
        // request has gone out.
        screen.findViewById(R.id.unusable).performClick();
        settle();
        assertEquals("2", server.lastRequest("/apiv230/user/user_coupons").form.get("type"));
    }

    @Test
    public void orderCouponChoiceSplitsByOrderTotalAndReturnsTheTappedCoupon() {
        // The order total is 120.0 from intent_data, and limit_money is in cents. c1 needs 10000
        // (100.0), which is within the total. c2 needs 20000 (200.0), which is above it. c3 has
        // available 0, so it lands among the unusable coupons whatever its threshold.
        AvailableScoreBean.ListBean.CouponsBean fits = coupon("c1", 1, "10000", "满100减10");
        AvailableScoreBean.ListBean.CouponsBean tooHigh = coupon("c2", 1, "20000", "满200减30");
        AvailableScoreBean.ListBean.CouponsBean notAvailable = coupon("c3", 0, "0", "无门槛减5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketListActivity.class);
        // intent_type 666 puts the screen into order-choice mode, reading the total, the goods
        // extras and the coupon list from the intent.
        intent.putExtra("intent_type", 666);
        intent.putExtra("intent_data", "120.0");
        intent.putExtra("goods_money", "3000");
        intent.putExtra("goods_count", "4");
        ArrayList<AvailableScoreBean.ListBean.CouponsBean> list = new ArrayList<>();
        list.add(fits);
        list.add(tooHigh);
        list.add(notAvailable);
        intent.putParcelableArrayListExtra("list", list);

        // The pages of my coupons load behind the list here too.
        server.reply("/apiv230/user/user_coupons", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        // The first tab shown is the usable one, so only c1's label may appear.
        TicketListActivity screen = startScreen(TicketListActivity.class, intent);
        String usable = StartApp.describe(screen);
        assertTrue(usable, usable.contains("满100减10"));
        assertFalse(usable, usable.contains("满200减30") || usable.contains("无门槛减5"));

        screen.findViewById(R.id.unusable).performClick();
        settle();
        String unusable = StartApp.describe(screen);
        assertTrue(unusable, unusable.contains("满200减30") && unusable.contains("无门槛减5"));
        assertFalse(unusable, unusable.contains("满100减10"));

        // Back on the usable tab, the only row in the recycler is c1, so the lookup below can only
        // find its row.
        screen.findViewById(R.id.useful).performClick();
        settle();
        // The subscriber is registered only around the tap and removed in finally, so it cannot
        // stay on the shared default bus for later tests. The check right after the tap relies on
        // the post being delivered on the posting thread.
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        try {
            // findViewById returns the first rootview under the recycler, which here is c1's row.
            screen.findViewById(R.id.recycler).findViewById(R.id.rootview).performClick();
        } finally {
            EventBus.getDefault().unregister(chosen);
        }
        assertEquals("c1", chosen.coupon.user_coupon_id);
        assertTrue(screen.isFinishing());
    }

    /** A coupon as the order screen got it from the server (AvailableScoreBean). */
    private static AvailableScoreBean.ListBean.CouponsBean coupon(String id, int available, String limit, String useLimit) {
        return new Gson().fromJson("{\"user_coupon_id\":\"" + id + "\",\"available\":" + available
                + ",\"coupon\":{\"money\":\"1000\",\"limit_money\":\"" + limit + "\",\"use_limit\":\""
                + useLimit + "\",\"end_time\":\"1500033600\"}}", AvailableScoreBean.ListBean.CouponsBean.class);
    }

    /** Gets the coupon the screen posts back to the order. */
    public static class Chosen {
        AvailableScoreBean.ListBean.CouponsBean coupon;

        @Subscribe
        public void on(AvailableScoreBean.ListBean.CouponsBean coupon) {
            this.coupon = coupon;
        }
    }
}
