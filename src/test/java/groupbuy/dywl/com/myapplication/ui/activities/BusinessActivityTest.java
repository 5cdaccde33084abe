/*
 * Exercises BusinessActivity, which loads one shop from /Tuan/shopindex. The shop id comes from
 * the intent_type extra and the city from AboutToBuyScreens.city. The shop helper builds that
 * reply and varies only is_discount, discount and youhui, so the buy-button tests can trace each
 * label case. The other tests click parts of the page and check the started activity and its
 * extras, the toast or the chat session. Every test queues the reply before startScreen, because
 * the shop is fetched while the screen starts.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.netease.nim.uikit.api.NimUIKit;

import dywl.baidu.map.MapLocationActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商家详情, opened with the shop id under intent_type. */
public class BusinessActivityTest extends ShopServerTest {

    /**
     * Shop-detail path, used for replies and for the recorded request.
     */
    static final String SHOP_INDEX = "/apiv200/Tuan/shopindex";

    /**
     * Builds the reply. discount and youhui are joined as numbers, so 8.5 becomes 8.5, -1 becomes
     * -1.0 and 0 becomes 0.0. average_price "5800", ap_num 12 and score_num 36 feed the texts
     * checked in showsShopDetails.
     */
    static String shop(String isDiscount, double discount, float youhui) {
        return "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"favorites\":\"2\",\"is_chat\":\"1\",\"dianping\":[],"
                + "\"near_tuan\":[],\"tuan_1\":[],\"tuan_2\":[],\"shop\":{\"shop_name\":\"湖滨茶馆\",\"addr\":\"湖滨路1号\","
                + "\"logo\":\"\",\"score\":\"4.5\",\"score_num\":\"36\",\"average_price\":\"5800\",\"ap_num\":12,"
                + "\"is_integral\":0,\"user_id\":\"S88\",\"tel\":\"0571-88886666\",\"lat\":\"30.25\",\"lng\":\"120.16\","
                + "\"is_discount\":\"" + isDiscount + "\",\"discount\":" + discount + ",\"youhui\":" + youhui
                + ",\"business_hours\":\"10:00-22:00\",\"attr\":[]}}}";
    }

    @Test
    public void showsShopDetails() {
        AboutToBuyScreens.city("330100", "杭州");
        server.reply(SHOP_INDEX, shop("0", 0, 9));

        // The shop id goes under intent_type, not intent_id.
        BusinessActivity screen = startScreen(BusinessActivity.class, new Intent().putExtra("intent_type", "88"));

        ShopServer.Request sent = server.lastRequest(SHOP_INDEX);
        assertEquals("88", sent.form.get("shop_id"));
        // The saved city's id is sent as city_id.
        assertEquals("330100", sent.form.get("city_id"));
        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("湖滨茶馆"));
        assertTrue(shown, shown.contains("湖滨路1号"));
        assertTrue(shown, shown.contains("36人评价"));
        // average_price "5800" is shown as ¥58.0, so the price is displayed divided by 100.
        assertTrue(shown, shown.contains("人均: ¥58.0"));
        assertTrue(shown, shown.contains("12张"));
        // With is_discount "0" and youhui 9, the label is the per-order form carrying youhui. The
        // closing bracket is full-width.
        assertEquals("优惠买单(9折）", ((Button) screen.findViewById(R.id.tvBuy)).getText().toString());
    }

    /**
     * Starts a fresh screen for one discount case and returns only the buy button's label.
     */
    private static String buyLabel(String isDiscount, double discount, float youhui) {
        AboutToBuyScreens.city("330100", "杭州");
        server.reply(SHOP_INDEX, shop(isDiscount, discount, youhui));
        BusinessActivity screen = startScreen(BusinessActivity.class, new Intent().putExtra("intent_type", "88"));
        return ((Button) screen.findViewById(R.id.tvBuy)).getText().toString();
    }

    @Test
    public void firstOrderDiscountLabel() {
        // is_discount "1" with discount 8.5 gives the first-order label carrying discount.
        assertEquals("首单优惠(8.5折）", buyLabel("1", 8.5, 9));
    }

    @Test
    public void perOrderDiscountLabel() {
        // discount -1 gives no first-order label, so the per-order label with youhui 9.5 shows
        // instead.
        assertEquals("优惠买单(9.5折）", buyLabel("1", -1, 9.5f));
    }

    @Test
    public void firstOrderFreeLabel() {
        // discount 0 with is_discount "1" gives the first-order-free label.
        assertEquals("首单免费", buyLabel("1", 0, 9));
    }

    @Test
    public void noDiscountLabel() {
        // is_discount "0" with youhui 10 leaves the plain label, unlike youhui 9 in
        // showsShopDetails.
        assertEquals("买单", buyLabel("0", 0, 10));
    }

    @Test
    public void loggedOutBuyerIsSentToLogin() {
        AboutToBuyScreens.city("330100", "杭州");
        server.reply(SHOP_INDEX, shop("0", 0, 9));
        BusinessActivity screen = startScreen(BusinessActivity.class, new Intent().putExtra("intent_type", "88"));

        // No user is logged in, so buying leads to the password login screen.
        screen.findViewById(R.id.tvBuy).performClick();

        assertEquals(LoginByPwdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingTheShopSendsItAndFlipsTheState() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        AboutToBuyScreens.city("330100", "杭州");
        server.reply(SHOP_INDEX, shop("0", 0, 9));
        // This single queued reply answers both clicks below.
        server.reply("/apiv200/tuan/shop_favorites", "{\"status\":\"1\",\"msg\":\"\"}");
        BusinessActivity screen = startScreen(BusinessActivity.class, new Intent().putExtra("intent_type", "88"));

        screen.findViewById(R.id.rl_collect).performClick();
        settle();
        assertEquals("关注成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("88", server.lastRequest("/apiv200/tuan/shop_favorites").form.get("shop_id"));

        // The second click flips the state back, so the toast reads 取消关注.
        screen.findViewById(R.id.rl_collect).performClick();
        settle();
        assertEquals("取消关注", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyerWithLoginPaysAtTheShop() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        AboutToBuyScreens.city("330100", "杭州");
        server.reply(SHOP_INDEX, shop("0", 0, 9));
        BusinessActivity screen = startScreen(BusinessActivity.class, new Intent().putExtra("intent_type", "88"));

        screen.findViewById(R.id.tvBuy).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreferentialPayActivity.class.getName(), next.getComponent().getClassName());
        // The shop id is passed on under intent_id.
        assertEquals("88", next.getStringExtra("intent_id"));
        // Once logged in, the shop request also carries the userid.
        assertEquals("10086", server.lastRequest(SHOP_INDEX).form.get("userid"));
    }

    @Test
    public void chatWithTheShopUsesItsLowercaseAccount() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        AboutToBuyScreens.city("330100", "杭州");
        server.reply(SHOP_INDEX, shop("0", 0, 9));
        BusinessActivity screen = startScreen(BusinessActivity.class, new Intent().putExtra("intent_type", "88"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_server).getVisibility());

        screen.findViewById(R.id.rl_server).performClick();

        java.util.List<String> sessions = NimUIKit.getStartedSessions();
        // The shop's user_id "S88" is lower-cased and prefixed with "Shop/". The last started
        // session is checked because earlier tests may have started others.
        assertEquals("Shop/s88", sessions.get(sessions.size() - 1));
    }

    @Test
    public void addressOpensTheMapAtTheShop() {
        AboutToBuyScreens.city("330100", "杭州");
        server.reply(SHOP_INDEX, shop("0", 0, 9));
        BusinessActivity screen = startScreen(BusinessActivity.class, new Intent().putExtra("intent_type", "88"));

        AboutToBuyScreens.clickText(screen, "湖滨路1号");

        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        // lat and lng arrive as strings in the reply but leave as Double extras. They are compared
        // within 1e-9.
        assertEquals(30.25, (Double) map.getSerializableExtra("map_lat"), 1e-9);
        assertEquals(120.16, (Double) map.getSerializableExtra("map_lon"), 1e-9);
        assertEquals("湖滨茶馆", map.getStringExtra("shop_name"));
    }

    @Test
    public void commentTagOpensCommentsFilteredByIt() {
        AboutToBuyScreens.city("330100", "杭州");
        server.reply(SHOP_INDEX, shop("0", 0, 9));
        server.reply("/apiv200/tuan/tag_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"id\":7,\"name\":\"味道好\",\"count\":5}]}");
        BusinessActivity screen = startScreen(BusinessActivity.class, new Intent().putExtra("intent_type", "88"));
        // The comment tags are requested with the same shop id while the screen starts.
        assertEquals("88", server.lastRequest("/apiv200/tuan/tag_list").form.get("shop_id"));

        screen.findViewById(R.id.rl_all_access).performClick();
        Intent all = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccessDetailsActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("88", all.getStringExtra("intent_id"));
        // The default of 0 makes the check fail if the byte extra is missing.
        assertEquals((byte) 1, all.getByteExtra("intent_data", (byte) 0));
    }

    @Test
    public void photosRowOpensTheShopsAlbums() {
        AboutToBuyScreens.city("330100", "杭州");
        server.reply(SHOP_INDEX, shop("0", 0, 9));
        BusinessActivity screen = startScreen(BusinessActivity.class, new Intent().putExtra("intent_type", "88"));

        screen.findViewById(R.id.rl_businessPhoto).performClick();

        Intent photos = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("88", photos.getStringExtra("intent_id"));
    }

    @Test
    public void refusedShopShowsTheServersMessage() {
        AboutToBuyScreens.city("330100", "杭州");
        // A status "0" reply carries only a msg.
        server.reply(SHOP_INDEX, "{\"status\":\"0\",\"msg\":\"商家已下线\"}");

        startScreen(BusinessActivity.class, new Intent().putExtra("intent_type", "88"));

        String shown = AboutToBuyScreens.texts();
        // The msg is found among the shown texts, not in a toast.
        assertTrue(shown, shown.contains("商家已下线"));
    }
}
