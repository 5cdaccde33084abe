/*
 * Drives the score screen against canned integral_list replies. The screen keeps a displayList in
 * which each month's records follow one header entry. The tests count its entries under the 全部, 获取
 * and 使用 filters and across pages loaded with onLoadMore, and check the page number sent each
 * time. record and page build the JSON bodies, so the paging tests only vary the list. When the
 * screen is opened with intent_type 1, the exchange row finishes it instead of starting another
 * screen.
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
/** 我的积分: the score and its records from user/integral_list. */
public class MyScoreActivityTest extends ShopServerTest {

    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        // deleteAll first, so the user inserted next is the only stored user.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void showsTheScoreAndRecords() {
        server.reply("/apiv230/user/integral_list", "{\"status\":\"1\",\"msg\":\"\",\"total_integral\":520,"
                + "\"due_integral\":20,\"this_month\":{\"total_get\":10,\"total_use\":5,\"time_format\":\"2026-12\"},"
                + "\"list\":[{\"integral\":10,\"type\":1,\"note\":\"每日签到\",\"time_format\":\"2026-12\",\"time\":1600000000},"
                + "{\"integral\":5,\"type\":2,\"note\":\"兑换\",\"time_format\":\"2026-12\",\"time\":1600000100}]}");

        // As MyMoneyActivity opens it: no extras.
        MyScoreActivity screen = startScreen(MyScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class));

        ShopServer.Request sent = server.lastRequest("/apiv230/user/integral_list");
        // The first request asks for page 1.
        assertEquals("1", sent.form.get("page"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("520"));
        assertTrue(shown, shown.contains("20积分将在12月31号过期"));
        // A type 1 record of 10 shows as +10 next to its note.
        assertTrue(shown, shown.contains("每日签到") && shown.contains("+10"));
    }

    @Test
    public void filtersKeepOneHeaderPerMonth() {
        // Two December records of types 1 and 2, and one November record of type 1.
        server.reply("/apiv230/user/integral_list", "{\"status\":\"1\",\"msg\":\"\",\"total_integral\":520,"
                + "\"due_integral\":0,\"this_month\":{\"total_get\":10,\"total_use\":5,\"time_format\":\"2026-12\"},"
                + "\"list\":[{\"integral\":10,\"type\":1,\"note\":\"签到\",\"time_format\":\"2026-12\",\"time\":1600000000},"
                + "{\"integral\":5,\"type\":2,\"note\":\"兑换\",\"time_format\":\"2026-12\",\"time\":1600000000},"
                + "{\"integral\":8,\"type\":1,\"note\":\"购物\",\"time_format\":\"2026-11\",\"time\":1590000000}]}");
        MyScoreActivity screen = startScreen(MyScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class));
        // 全部: a header for December, its two records, a header for November, its record.
        assertEquals(5, screen.displayList.size());

        // showPop opens the filter popup. settle lets it show, and assertUsable checks its content
        // view before its options are tapped.
        screen.findViewById(R.id.showPop).performClick();
        settle();
        assertUsable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // 获取 keeps type 1 records: December header, 签到, November header, 购物, which makes 4.
        screen.getText.performClick();
        assertEquals("获取", screen.classifyText.getText().toString());
        assertEquals(4, screen.displayList.size());

        // 使用 keeps type 2 records: December header and 兑换, which makes 2. November gets no header
        // because it has no type 2 record.
        screen.useText.performClick();
        assertEquals("使用", screen.classifyText.getText().toString());
        assertEquals(2, screen.displayList.size());
        // Index 0 is the December header, so the record sits at index 1.
        assertEquals("兑换", screen.displayList.get(1).note);
    }

    @Test
    public void fromTheMarketExchangeGoesBack() {
        server.reply("/apiv230/user/integral_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        // As ScoreMarketActivity opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class);
        // The string extra 1, as ScoreMarketActivity sends it.
        intent.putExtra("intent_type", "1");
        MyScoreActivity screen = startScreen(MyScoreActivity.class, intent);

        // With intent_type 1 the exchange row closes this screen rather than opening a new one.
        screen.exchangeScoreLayout.performClick();

        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Builds one record's JSON. Every record gets the same time, so only time_format separates the
     * months.
     */
    private static String record(int integral, int type, String note, String month) {
        return "{\"integral\":" + integral + ",\"type\":" + type + ",\"note\":\"" + note + "\",\"time_format\":\""
                + month + "\",\"time\":1600000000}";
    }

    /**
     * Wraps records in a full reply with fixed totals. Called with no records, it gives an empty
     * list, which stands for an empty later page.
     */
    private static String page(String... records) {
        return "{\"status\":\"1\",\"msg\":\"\",\"total_integral\":520,\"due_integral\":0,"
                + "\"this_month\":{\"total_get\":10,\"total_use\":5,\"time_format\":\"2026-12\"},\"list\":["
                + String.join(",", records) + "]}";
    }

    @Test
    public void aMonthGoingOnOnTheNextPageGetsNoSecondHeader() {
        server.reply("/apiv230/user/integral_list", page(record(10, 1, "签到", "2026-12"), record(5, 2, "兑换", "2026-12")));
        MyScoreActivity screen = startScreen(MyScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class));
        // The header plus 签到 and 兑换 makes 3.
        assertEquals(3, screen.displayList.size());

        // Page 2 continues December, the month already open, and then moves on to November.
        server.reply("/apiv230/user/integral_list", page(record(3, 1, "评价", "2026-12"), record(7, 2, "抽奖", "2026-11")));
        // onLoadMore is called directly, and settle waits for the reply before counting.
        screen.onLoadMore();
        settle();

        // The second load asks for page 2.
        assertEquals("2", server.lastRequest("/apiv230/user/integral_list").form.get("page"));
        // 12月 header, 签到, 兑换, 评价, 11月 header, 抽奖.
        assertEquals(6, screen.displayList.size());
        // 评价 joins December right after 兑换 at index 3, with no new header in between.
        assertEquals("评价", screen.displayList.get(3).note);
        // Index 4 is the November header, recognised by its time_format.
        assertEquals("2026-11", screen.displayList.get(4).time_format);

        // 使用: 12月 header, 兑换, 11月 header, 抽奖.
        screen.useText.performClick();
        assertEquals(4, screen.displayList.size());
    }

    @Test
    public void anEmptyLaterPageIsAskedForAgain() {
        // Page 1 gives a header and 签到, 2 entries.
        server.reply("/apiv230/user/integral_list", page(record(10, 1, "签到", "2026-12")));
        MyScoreActivity screen = startScreen(MyScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class));

        // From here on, every request gets an empty list.
        server.reply("/apiv230/user/integral_list", page());
        screen.onLoadMore();
        settle();
        // A second load after the empty page.
        screen.onLoadMore();
        settle();

        // The empty page did not advance the page number, so the retry asks for page 2 again.
        assertEquals("2", server.lastRequest("/apiv230/user/integral_list").form.get("page"));
        // No header is added for an empty page, so the list stays at 2.
        assertEquals(2, screen.displayList.size());
    }
}
