/*
 * Checks MakerGoUpActivity, which is started with the maker's rank id and name, through its city,
 * share and submit steps. For a rank that needs a city, the share popup and the submit stay
 * blocked until a city is picked through CityMakerActivity. Shares come from Factor/equity_ratio,
 * and an empty list disables the share row. Submitting sends cityid and proportion, then passes
 * the reply's id, fees and multiple on to MakerUpgradeActivity. Each reply is registered before
 * the step that requests it.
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
/** 创客升级: asks for a city before submitting the upgrade. */
public class MakerGoUpActivityTest extends ShopServerTest {

    /**
     * Stores one logged-in user before each test.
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
    public void submitWithoutCityAsksForOne() {
        // As MakerActivity opens it from 创客升级 for a rank-2 maker.
        MakerGoUpActivity screen = startScreen(MakerGoUpActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MakerGoUpActivity.class).putExtra("user_rankId", "2").putExtra("user_rank", "金牌创客"));

        // With rank 2 and no city chosen, submit only toasts; no factor_upgrade_submit request is
        // made, so lastRequest stays null.
        screen.findViewById(R.id.tv_next).performClick();

        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/Factor/factor_upgrade_submit"));
    }

    @Test
    public void diamondMakerPicksAShareAndSubmitsForPayment() {
        // Three shares are offered, and confirming the popup without moving it picks the last one,
        // "15".
        server.reply("/apiv200/Factor/equity_ratio", "{\"status\":\"1\",\"msg\":\"\",\"list\":[\"5\",\"10\",\"15\"]}");
        // The reply's id, fees and multiple are forwarded as maker_id (a String), maker_fees (a
        // long) and maker_multiple (a float).
        server.reply("/apiv200/Factor/factor_upgrade_submit", "{\"status\":\"1\",\"msg\":\"\",\"id\":\"31\","
                + "\"fees\":10000,\"multiple\":3.5}");
        // Rank 5 (钻石创客) needs no city: its shares are those of city "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerGoUpActivity.class);
        intent.putExtra("user_rankId", "5");
        intent.putExtra("user_rank", "钻石创客");
        MakerGoUpActivity screen = startScreen(MakerGoUpActivity.class, intent);
        // The shares request goes out as the screen starts, with no tap, and the city row is GONE.
        assertEquals("1", server.lastRequest("/apiv200/Factor/equity_ratio").form.get("id"));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_city).getVisibility());

        screen.findViewById(R.id.rl_scale).performClick();
        View scales = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        settle();
        assertUsable(scales);
        scales.findViewById(R.id.tv_true).performClick();
        // The share string gets a % suffix: "15" shows as 15%.
        assertEquals("15%", text(screen, R.id.tv_scale));
        screen.findViewById(R.id.tv_next).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/Factor/factor_upgrade_submit");
        assertEquals("1", sent.form.get("cityid"));
        assertEquals("15", sent.form.get("proportion"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MakerUpgradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("maker_id"));
        assertEquals(10000L, next.getLongExtra("maker_fees", 0));
        // 3.5 travels as a float, so it is compared within a tolerance of 0.001.
        assertEquals(3.5f, next.getFloatExtra("maker_multiple", 0), 0.001f);
    }

    @Test
    public void soldOutCityDisablesTheShareChoice() {
        // An empty share list toasts 该地区占比已售完 and makes rl_scale unclickable.
        server.reply("/apiv200/Factor/equity_ratio", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerGoUpActivity.class);
        intent.putExtra("user_rankId", "5");
        intent.putExtra("user_rank", "钻石创客");
        MakerGoUpActivity screen = startScreen(MakerGoUpActivity.class, intent);

        assertEquals("该地区占比已售完", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.rl_scale).isClickable());
        screen.findViewById(R.id.tv_next).performClick();
        // With no share chosen, submit stops at the toast 请选择占比比例.
        assertEquals("请选择占比比例", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenCityLoadsItsSharesWithoutPoppingThemUp() {
        server.reply("/apiv200/Factor/equity_ratio", "{\"status\":\"1\",\"msg\":\"\",\"list\":[\"5\",\"10\"]}");
        // Rank 2 chooses among the cities of rank type 4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerGoUpActivity.class);
        intent.putExtra("user_rankId", "2");
        intent.putExtra("user_rank", "金牌创客");
        MakerGoUpActivity screen = startScreen(MakerGoUpActivity.class, intent);
        assertEquals("金牌创客", text(screen, R.id.tv_level));
        screen.findViewById(R.id.rl_scale).performClick();
        // Before a city is chosen, tapping the share row only toasts 请选择城市.
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.rl_city).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CityMakerActivity.class.getName(), open.intent.getComponent().getClassName());
        // The level travels as the int extra "intent_id"; it is read with a default of 0, so a
        // missing extra fails this check.
        assertEquals(4, open.intent.getIntExtra("intent_id", 0));
        // The latest popup is captured now so that the test can later show that loading the picked
        // city's shares opened no new popup.
        android.widget.PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The local city table is empty: the picker fills it from the server.
        server.reply("/apiv200/Factor/cityList", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"cityID\":33,\"name\":\"浙江省\",\"type\":2,\"PID\":0,\"switch\":1,\"time\":0},"
                + "{\"cityID\":3301,\"name\":\"杭州市\",\"type\":3,\"PID\":33,\"switch\":1,\"time\":0},"
                + "{\"cityID\":330106,\"name\":\"西湖区\",\"type\":4,\"PID\":3301,\"switch\":1,\"time\":0}]}");
        // The cityList entries link through PID: 西湖区 points to 3301 (杭州市), which points to 33
        // (浙江省), and the screen joins the three names as 浙江省杭州市西湖区.
        CityMakerActivity cities = startScreen(CityMakerActivity.class, open.intent);
        CityMakerActivityTest.click(cities, "西湖区");
        // The picker's result is fed back as if the picker had finished, and this triggers the
        // share request for 330106.
        shadowOf(screen).receiveResult(open.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        settle();

        assertEquals("浙江省杭州市西湖区", text(screen, R.id.tv_city));
        assertEquals("330106", server.lastRequest("/apiv200/Factor/equity_ratio").form.get("id"));
        // It is the same popup instance as before the pick, so the shares were loaded without
        // being popped up.
        assertTrue(before == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        screen.findViewById(R.id.rl_scale).performClick();
        // Once a city is set, tapping rl_scale shows the share popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
