/*
 * Drives list screens against the shop server and checks paging, refresh and the actions of tapped
 * or pressed rows. Each test logs a user in, queues JSON replies per API path with server.reply,
 * and starts the screen. It then calls onLoadMore or onRefresh, or taps a row, and uses settle()
 * to let the request finish before it reads the visible texts through ScoreToTaskScreens.
 * pagesAsked reads back the page numbers the screen sent, so the assertions pin down both what is
 * shown and which page each request asked for.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paged lists' rules: later pages append, an empty page is asked again, rows act on taps. */
public class ScoreToTaskListRulesTest extends ShopServerTest {

    private static final String ORDERS = "/apiv230/mall/order_list";

    /**
     * Builds one order row as JSON. The id becomes the intent_id that a tapped row passes on, and
     * the name is the text the tests look for on screen.
     */
    private static String order(int id, String name) {
        return "{\"order_id\":" + id + ",\"goods_type\":1,\"order_status\":3,\"create_time\":\"1600000000\","
                + "\"goods\":{\"name\":\"" + name + "\"}}";
    }

    /**
     * Collects the "page" form field of every recorded request to this path, in the order the
     * requests were sent. A request without that field adds null.
     */
    private List<String> pagesAsked(String path) {
        List<String> pages = new ArrayList<>();
        for (ShopServer.Request r : server.requests()) if (r.path.equals(path)) pages.add(r.form.get("page"));
        return pages;
    }

    @Test
    public void exchangeRecordsAppendPagesAndRetryAnEmptyOne() {
        ScoreToTaskScreens.login();
        server.reply(ORDERS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[" + order(1, "保温杯") + "]}");
        ScoreExchangeRecordActivity screen = startScreen(ScoreExchangeRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreExchangeRecordActivity.class));

        // Queued before onLoadMore so that the page-2 request is answered with a different order
        // than page 1.
        server.reply(ORDERS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[" + order(2, "雨伞") + "]}");
        screen.onLoadMore();
        settle();
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("保温杯") && shown.contains("雨伞"));
        // order_status 3 is expected to render as the 已发货 label, and an exchange record shows no
        // money sign.
        assertTrue(shown, shown.contains("状态: 已发货"));
        assertFalse(shown, shown.contains("¥"));

        // An empty list is the answer for the next load-more, so that call finds no rows for page
        // 3.
        server.reply(ORDERS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        screen.onLoadMore();
        settle();
        screen.onLoadMore();
        settle();
        // Worked trace: the opening load asks for page 1 and the first load-more for page 2. The
        // empty answer comes for page 3, and because an empty page does not move the counter on,
        // the next load-more asks for page 3 again. The earlier rows stay on screen.
        assertEquals("[1, 2, 3, 3]", pagesAsked(ORDERS).toString());
        assertTrue(ScoreToTaskScreens.shown(screen).contains("雨伞"));
    }

    @Test
    public void exchangeRecordOpensItsOrder() {
        ScoreToTaskScreens.login();
        server.reply(ORDERS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[" + order(1, "保温杯") + "," + order(42, "雨伞") + "]}");
        ScoreExchangeRecordActivity screen = startScreen(ScoreExchangeRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreExchangeRecordActivity.class));

        // row() climbs from the matching text up to the list's child view, so the click lands on
        // the row's own listener.
        ScoreToTaskScreens.row(screen, "雨伞").performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketOrderDetialActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's order_id 42 travels on as a string extra, rather than the first row's
        // id.
        assertEquals("42", next.getStringExtra("intent_id"));
    }

    @Test
    public void recommendationsRefreshReplacesAndFailedLaterPageKeepsRows() {
        ScoreToTaskScreens.login();
        String path = "/apiv200/factor/recommend_list";
        server.reply(path, "{\"status\":\"1\",\"msg\":\"\",\"count\":2,\"list\":[{\"phone\":\"13800000001\",\"register_time\":1600000000}]}");
        TakeNotesActivity screen = startScreen(TakeNotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeNotesActivity.class));

        // A 500 reply with an empty body makes the page-2 request fail.
        server.reply(path, 500, "");
        screen.onLoadMore();
        settle();
        // The failed later page leaves page 1's row in place, with 13800000001 masked as
        // 138****0001, and the screen does not fall back to the empty-list text.
        assertTrue(ScoreToTaskScreens.shown(screen).contains("138****0001"));
        assertFalse(ScoreToTaskScreens.shown(screen).contains("还没有数据哦"));

        server.reply(path, "{\"status\":\"1\",\"msg\":\"\",\"count\":5,\"list\":[{\"phone\":\"13900000002\",\"register_time\":1600000000}]}");
        // Refresh starts over at page 1 and replaces the rows with its answer. The count field, 5,
        // feeds the 5人 text.
        screen.onRefresh();
        settle();
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("5人"));
        assertTrue(shown, shown.contains("139****0002"));
        assertFalse(shown, shown.contains("138****0001"));
        // Pages asked: 1 on open, 2 for the failed load-more, and 1 again for the refresh.
        assertEquals("[1, 2, 1]", pagesAsked(path).toString());
    }

    @Test
    public void refusedTaskClaimKeepsTheButton() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/Factor/tasklist", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"taskID\":\"31\",\"title\":\"推荐3位创客\",\"value\":\"+30\",\"type\":3,\"form\":1,\"end_time\":\"1600000000\"}]}");
        // The claim endpoint refuses with status 0, and its msg is what the toast must show.
        server.reply("/apiv200/Factor/get_task", "{\"status\":\"0\",\"msg\":\"任务已领完\"}");
        TaskActivity screen = startScreen(TaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class));
        // A task of type 3 and form 1 is expected to be listed under this heading.
        assertTrue(ScoreToTaskScreens.shown(screen).contains("【推会员】推荐分享"));

        ScoreToTaskScreens.click(screen, "领取任务");
        settle();

        assertEquals("任务已领完", ShadowToast.getTextOfLatestToast());
        // The claim button is still shown after the refusal.
        assertTrue(ScoreToTaskScreens.shown(screen).contains("领取任务"));
    }

    @Test
    public void systemMessageIsDeletedAfterConfirmation() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/message/system_message_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"id\":5,\"title\":\"兑换成功\",\"content\":\"您已兑换保温杯\",\"time\":\"\"},"
                + "{\"id\":6,\"title\":\"系统公告\",\"content\":\"春节放假通知\",\"time\":\"\"}]}");
        server.reply("/apiv200/message/deletemsg", "{\"status\":\"1\",\"msg\":\"\"}");
        SystemActivity screen = startScreen(SystemActivity.class, new Intent(RuntimeEnvironment.getApplication(), SystemActivity.class));

        // A long press on the second message opens a confirmation popup, which is taken as the
        // latest popup of the application shadow.
        ScoreToTaskScreens.row(screen, "系统公告").performLongClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(confirm.getContentView());
        assertTrue(ScoreToTaskScreens.shown(screen) + "", confirm != null);
        View ok = ScoreToTaskScreens.find(confirm.getContentView(), "确定");
        ok.performClick();
        settle();

        // The delete request carries the long-pressed message's id 6, not the first row's 5.
        assertEquals("6", server.lastRequest("/apiv200/message/deletemsg").form.get("msglistid"));
        assertEquals("刪除成功", ShadowToast.getTextOfLatestToast());
        String shown = ScoreToTaskScreens.shown(screen);
        // Only the confirmed message leaves the list; the other row's content is still shown.
        assertFalse(shown, shown.contains("春节放假通知"));
        assertTrue(shown, shown.contains("您已兑换保温杯"));
    }
}
