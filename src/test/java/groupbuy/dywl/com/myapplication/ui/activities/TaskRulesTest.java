/*
 * Checks the task list's tap rules and its paging against the tasklist endpoint. task builds one
 * task's JSON from an id, title and form, with type 1 and a fixed value and end time. An open task
 * (form 1) must have a row that ignores taps and a clickable claim button, and a claimed one (form
 * 2) the reverse; tapping the claimed row must open its progress with the id and form. Loading
 * more pages appends rows, and a failed page must be asked for again by the same number.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task list's rules: a claimed task's row opens its progress, an open one's button claims it; paging. */
public class TaskRulesTest extends ShopServerTest {

    private static final String TASKS = "/apiv200/Factor/tasklist";

    /**
     * form is written unquoted as a JSON number, like type; the other fields are strings.
     */
    private static String task(String id, String title, int form) {
        return "{\"taskID\":\"" + id + "\",\"title\":\"" + title + "\",\"value\":\"+10\",\"type\":1,\"form\":" + form
                + ",\"end_time\":\"1600000000\"}";
    }

    @Test
    public void onlyAClaimedTaskOpensItsProgress() {
        ScoreToTaskScreens.login();
        server.reply(TASKS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[" + task("31", "推荐3位创客", 1) + ","
                + task("32", "推荐1家商家", 2) + "]}");
        TaskActivity screen = startScreen(TaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class));

        // Only clickable views take a tap: the open task's row does not, its claim button does.
        assertFalse(ScoreToTaskScreens.row(screen, "推荐3位创客").isClickable());
        assertTrue(ScoreToTaskScreens.find(ScoreToTaskScreens.row(screen, "推荐3位创客"), "领取任务").isClickable());
        assertFalse(ScoreToTaskScreens.find(ScoreToTaskScreens.row(screen, "推荐1家商家"), "已领取").isClickable());
        assertTrue(ScoreToTaskScreens.row(screen, "推荐1家商家").isClickable());
        ScoreToTaskScreens.row(screen, "推荐1家商家").performClick();

        // The progress screen gets taskID as intent_id and the form, 2, as the int intent_data.
        Intent progress = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("32", progress.getStringExtra("intent_id"));
        assertEquals(2, progress.getIntExtra("intent_data", 0));
    }

    @Test
    public void laterPagesAppendAndAFailedOneIsAskedAgain() {
        ScoreToTaskScreens.login();
        server.reply(TASKS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[" + task("31", "推荐3位创客", 1) + "]}");
        // Page 1 is requested on start and returns one task.
        TaskActivity screen = startScreen(TaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class));

        // The reply is swapped before each load, so the second page carries task 33.
        server.reply(TASKS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[" + task("33", "推荐5位会员", 1) + "]}");
        screen.onLoadMore();
        settle();
        // The third page gets status 0, and the retry after it gets the same failing reply.
        server.reply(TASKS, "{\"status\":\"0\",\"msg\":\"\"}");
        screen.onLoadMore();
        settle();
        screen.onLoadMore();
        settle();

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("推荐3位创客") && shown.contains("推荐5位会员"));
        List<String> pages = new ArrayList<>();
        // Only tasklist requests are kept, in the order the server saw them.
        for (ShopServer.Request r : server.requests()) if (r.path.equals(TASKS)) pages.add(r.form.get("page"));
        // Page 1 comes on start, 2 succeeds and 3 fails. The next load repeats 3 instead of moving
        // to 4, so a failed page does not advance the counter.
        assertEquals("[1, 2, 3, 3]", pages.toString());
    }
}
