/*
 * Checks the points-mall list, which asks mall/goods_list for the kind given in intent_type and
 * for pages counted from 1. Rows come in two shapes, goods (goods_type 1) and coupons (goods_type
 * 2), and a tap opens a different screen for each. An empty later page does not move the page
 * counter, and a failed first page shows the error view in place of the list.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 积分商城分区列表: the goods of the chosen kind from mall/goods_list. */
public class IntegralListActivityTest extends ShopServerTest {

    /**
     * A logged-in user is stored before each test, as the other screen tests here do.
     */
    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheGoodsOfTheChosenKind() {
        // A single goods row priced at 800 points.
        server.reply("/apiv230/mall/goods_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"goods_type\":1,"
                + "\"integral\":\"800\",\"goods\":{\"goods_id\":\"7\",\"name\":\"保温杯\",\"photo\":\"\"}}]}");

        // As ScoreMarketActivity opens it for 积分秒杀.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralListActivity.class);
        // intent_type is sent to the server as type and picks the title.
        intent.putExtra("intent_type", 3);
        // intent_data carries the user's points, and a tap passes them on.
        intent.putExtra("intent_data", "1500");
        IntegralListActivity screen = startScreen(IntegralListActivity.class, intent);

        ShopServer.Request sent = server.lastRequest("/apiv230/mall/goods_list");
        // The first request asks for page 1 of type 3.
        assertEquals("3", sent.form.get("type"));
        assertEquals("1", sent.form.get("page"));
        String shown = StartApp.describe(screen);
        // Type 3 is shown with the title 积分秒杀.
        assertTrue(shown, shown.contains("积分秒杀"));
        assertTrue(shown, shown.contains("保温杯") && shown.contains("800"));
    }

    /**
     * A single coupon row, where money 1000 is shown as ¥10.
     */
    private static final String ONE_GOOD = "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"goods_type\":2,"
            + "\"integral\":\"300\",\"coupon\":{\"coupon_name\":\"满50减10\",\"money\":\"1000\",\"range_type\":\"全场\","
            + "\"use_limit\":\"满50可用\"}}]}";

    @Test
    public void anEmptyLaterPageIsAskedForAgainAndKeepsTheList() {
        server.reply("/apiv230/mall/goods_list", ONE_GOOD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralListActivity.class);
        intent.putExtra("intent_type", 2);
        IntegralListActivity screen = startScreen(IntegralListActivity.class, intent);
        // Type 2 is shown with the title 券礼包.
        assertTrue(StartApp.describe(screen).contains("券礼包"));

        server.reply("/apiv230/mall/goods_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        screen.onLoadMore();
        settle();
        // The first load-more asks for page 2, which comes back empty.
        assertEquals("2", server.lastRequest("/apiv230/mall/goods_list").form.get("page"));
        screen.onLoadMore();
        settle();

        // Because page 2 was empty, the next load-more asks for page 2 again instead of 3, and the
        // rows already loaded stay on the list.
        assertEquals("2", server.lastRequest("/apiv230/mall/goods_list").form.get("page"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("满50减10") && shown.contains("¥10"));
    }

    @Test
    public void aFailedFirstPageShowsTheErrorView() {
        // An HTTP 500 with an empty body makes the first page fail.
        server.reply("/apiv230/mall/goods_list", 500, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralListActivity.class);
        intent.putExtra("intent_type", 1);

        IntegralListActivity screen = startScreen(IntegralListActivity.class, intent);

        View errorTip = screen.findViewById(R.id.ivTip);
        assertNotNull(errorTip);
        // The error tip is shown and the list is hidden.
        assertTrue(errorTip.isShown());
        assertFalse(screen.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void aTappedRowOpensItsOwnDetailWithTheUsersScore() {
        // One goods row (kill_id k1) and one coupon row (k2) are loaded together to check that
        // each row opens its own screen.
        server.reply("/apiv230/mall/goods_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"goods_type\":1,\"kill_id\":\"k1\",\"integral\":\"800\",\"goods\":{\"name\":\"保温杯\",\"photo\":\"\"}},"
                + "{\"goods_type\":2,\"kill_id\":\"k2\",\"integral\":\"300\",\"coupon\":{\"coupon_name\":\"满50减10\","
                + "\"money\":\"1000\",\"range_type\":\"全场\",\"use_limit\":\"满50可用\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralListActivity.class);
        intent.putExtra("intent_type", 1);
        intent.putExtra("intent_data", "1500");
        IntegralListActivity screen = startScreen(IntegralListActivity.class, intent);

        android.support.v7.widget.RecyclerView rows = screen.findViewById(R.id.recyclerView);
        View coupon = null;
        View goods = null;
        // The rows are found by their tv_name text, since their order in the list is not asserted.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "满50减10".contentEquals(name.getText())) coupon = rows.getChildAt(i);
            if (name != null && "保温杯".contentEquals(name.getText())) goods = rows.getChildAt(i);
        }
        assertNotNull(StartApp.describe(screen), coupon);
        coupon.findViewById(R.id.rl_item).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A coupon row opens the ticket detail screen with its kill_id and the user's points from
        // intent_data.
        assertEquals(TicketDetailWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("k2", next.getStringExtra("intent_id"));
        assertEquals("1500", next.getStringExtra("intent_data"));

        goods.findViewById(R.id.rl_item).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        // A goods row opens the goods detail screen with its kill_id and name.
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("k1", next.getStringExtra("intent_id"));
        assertEquals("保温杯", next.getStringExtra("intent_name"));
    }
}
