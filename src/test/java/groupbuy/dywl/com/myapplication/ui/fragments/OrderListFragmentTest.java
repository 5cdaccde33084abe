/*
 * Checks MainActivity's order tab, where OrderListFragment requests /apiv200/order/order_list_new
 * with the stored user's id and token and a page number. ORDERS holds two orders: one with a title
 * and a tuan id, and one with a shop name and a total price. logIn and findText are package-level
 * so that MeFragmentTest can reuse them. Paging is driven by calling onLoadMore on the fragment
 * looked up by its tag.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.ui.activities.LoginByPwdActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MainActivity;
import groupbuy.dywl.com.myapplication.ui.activities.PayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's order tab: OrderListFragment lists the logged-in user's orders. */
public class OrderListFragmentTest extends ShopServerTest {

    /**
     * Prices are in cents: 5990 shows as ¥59.90, and the second order's 8000 shows as ¥80.00 paid
     * out of a total_price of 10000.
     */
    private static final String ORDERS = "{\"status\":\"1\",\"msg\":\"\",\"list\":["
            + "{\"order_id\":\"501\",\"order_num\":\"T20261214001\",\"order_type\":1,\"type\":0,\"title\":\"双人下午茶套餐\","
            + "\"price\":\"5990\",\"or_tuan_type\":1,\"num\":2,\"tuan_id\":\"31\",\"shop_id\":\"7\",\"integral\":\"0\",\"create_time\":\"1765670400\"},"
            + "{\"order_id\":\"502\",\"order_num\":\"M20261214002\",\"order_type\":2,\"order_status\":3,\"shop_name\":\"湖滨银泰\","
            + "\"price\":\"8000\",\"total_price\":\"10000\"}]}";

    /**
     * Stores user 10086 as logged in with token-abc and nickname 小明. MeFragmentTest relies on that
     * nickname for its stored-name check.
     */
    static void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setNickname("小明");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static MainActivity startOrderTab() {
        return startScreen(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 2));
    }

    /**
     * Searches depth-first for the first TextView whose whole text equals the given text. It
     * returns null when nothing matches, so callers assert non-null before clicking.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void orderTabListsTheUsersOrders() {
        logIn();
        server.reply("/apiv200/order/order_list_new", ORDERS);
        MainActivity main = startOrderTab();

        ShopServer.Request asked = server.lastRequest("/apiv200/order/order_list_new");
        assertEquals("10086", asked.form.get("userid"));
        assertEquals("token-abc", asked.form.get("token"));
        assertEquals("1", asked.form.get("page"));
        String shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("双人下午茶套餐"));
        assertTrue(shown, shown.contains("待付款"));
        // The first order's 5990 cents is shown as the total price ¥59.90.
        assertTrue(shown, shown.contains("总价: ¥59.90"));
        assertTrue(shown, shown.contains("湖滨银泰"));
        assertTrue(shown, shown.contains("实付: ¥80.00"));
    }

    @Test
    public void orderTabWithoutLoginOpensLogin() {
        MainActivity main = startOrderTab();

        boolean loginOpened = false;
        // Drains every started intent in order and notes whether any was the login screen, since
        // the login intent need not be the first one.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            if (LoginByPwdActivity.class.getName().equals(next.getComponent().getClassName())) loginOpened = true;
        }
        assertTrue(loginOpened);
        // Without login, no order request is made.
        assertTrue(server.lastRequest("/apiv200/order/order_list_new") == null);
        // The first tab stays selected instead.
        assertTrue(((android.widget.RadioButton) main.findViewById(groupbuy.dywl.com.myapplication.R.id.rb_first)).isChecked());
    }

    @Test
    public void payNowOpensPaymentForThatOrder() {
        logIn();
        server.reply("/apiv200/order/order_list_new", ORDERS);
        MainActivity main = startOrderTab();

        // Takes the first 立即付款 button found and checks it against order 501.
        View payNow = findText(main.getWindow().getDecorView(), "立即付款");
        assertNotNull(StartApp.describe(main), payNow);
        payNow.performClick();

        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("501", pay.getStringExtra("intent_id"));
        assertEquals("T20261214001", pay.getStringExtra("orderNum"));
        // The order's id, number and tuan_id are carried into the payment intent.
        assertEquals("31", pay.getStringExtra("TUAN_ID"));
    }

    @Test
    public void failedFirstPageShowsNoRows() {
        logIn();
        server.reply("/apiv200/order/order_list_new", "{\"status\":\"0\",\"msg\":\"暂无订单\",\"list\":[]}");
        MainActivity main = startOrderTab();

        String shown = StartApp.describe(main);
        assertFalse(shown, shown.contains("待付款"));
        // When the first page fails, no rows are shown and the server's message 暂无订单 is displayed.
        assertTrue(shown, shown.contains("暂无订单"));
    }

    @Test
    public void failedNextPageIsAskedForAgain() {
        logIn();
        server.reply("/apiv200/order/order_list_new", ORDERS);
        MainActivity main = startOrderTab();
        // The order tab fragment is tagged "tab2".
        OrderListFragment orders = (OrderListFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
        // Page 1 has already loaded; from here on, every list reply is a 500.
        server.reply("/apiv200/order/order_list_new", 500, "");

        orders.onLoadMore();
        settle();
        // The first load-more asks for page 2 and fails.
        assertEquals("2", server.lastRequest("/apiv200/order/order_list_new").form.get("page"));
        orders.onLoadMore();
        settle();

        // The page counter did not move on failure, so the retry asks for page 2 again, and the
        // rows from page 1 remain.
        assertEquals("2", server.lastRequest("/apiv200/order/order_list_new").form.get("page"));
        String shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("双人下午茶套餐"));
    }
}
