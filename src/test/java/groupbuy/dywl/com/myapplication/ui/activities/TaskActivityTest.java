/*
 * Checks the task list. The first page shows an open task (form 1) with its claim button and a
 * claimed task (form 2) marked as claimed, along with the label for a type 2 task. Claiming sends
 * that task's id and toasts the server message, and the claim button's text must then be gone. A
 * status 0 first page shows the empty-list text.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The task list: claimed and open tasks; claiming one marks its button. */
public class TaskActivityTest extends ShopServerTest {

    /**
     * Task 31 is open (form 1) and task 32 is already claimed (form 2) with type 2, the shop
     * recommendation label the test looks for.
     */
    private static final String TASKS = "{\"status\":\"1\",\"msg\":\"\",\"list\":["
            + "{\"taskID\":\"31\",\"title\":\"推荐3位创客\",\"value\":\"+30\",\"type\":1,\"form\":1,\"end_time\":\"1600000000\"},"
            + "{\"taskID\":\"32\",\"title\":\"推荐1家商家\",\"value\":\"+50\",\"type\":2,\"form\":2,\"end_time\":\"1600000000\"}]}";

    @Test
    public void claimsAnOpenTask() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/Factor/tasklist", TASKS);
        server.reply("/apiv200/Factor/get_task", "{\"status\":\"1\",\"msg\":\"领取成功\"}");
        TaskActivity screen = startScreen(TaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class));
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("推荐3位创客"));
        assertTrue(shown, shown.contains("【推商家】推荐分享"));
        assertTrue(shown, shown.contains("已领取"));

        // Only task 31 shows the claim text, so the click resolves to its button.
        ScoreToTaskScreens.click(screen, "领取任务");
        settle();

        assertEquals("31", server.lastRequest("/apiv200/Factor/get_task").form.get("taskid"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        shown = ScoreToTaskScreens.shown(screen);
        // With task 32 already claimed, no row may still offer a claim once 31 is taken.
        assertTrue(shown, !shown.contains("领取任务"));
    }

    @Test
    public void failedFirstPageShowsTheEmptyText() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/Factor/tasklist", "{\"status\":\"0\",\"msg\":\"\"}");
        TaskActivity screen = startScreen(TaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("还没有数据哦!"));
    }
}
