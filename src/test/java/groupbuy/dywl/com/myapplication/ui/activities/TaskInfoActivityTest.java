/*
 * Checks the wealth record screen: the test logs in, answers the task message request, starts
 * TaskInfoActivity and reads the rendered text through ScoreToTaskScreens.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The wealth record: the total of the finished tasks, and of today's alone. */
public class TaskInfoActivityTest extends ShopServerTest {

    @Test
    public void sumsAllTasksAndTodaysTasks() {
        ScoreToTaskScreens.login();
        // Times in the reply are in seconds, so the first task finishes now and counts toward
        // today.
        long now = System.currentTimeMillis() / 1000;
        // The first task (type 1, value 5) is today and the second (type 2, value 3) is at 1000000
        // seconds, well before today. The total is therefore 5 + 3 = 8, and today's total is 5.
        server.reply("/apiv200/Factor/task_message", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"task\":["
                + "{\"type\":1,\"value\":5,\"number\":\"3人\",\"time\":" + now + ",\"finish_time\":" + now + "},"
                + "{\"type\":2,\"value\":3,\"number\":\"1家\",\"time\":1000000,\"finish_time\":1000000}]}}");

        TaskInfoActivity screen = startScreen(TaskInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("8财富值"));
        assertTrue(shown, shown.contains("今日累计5财富值"));
        // The number text is placed inside a sentence chosen by type: 1 for makers and 2 for
        // shops.
        assertTrue(shown, shown.contains("成功推荐3人成为乐享创客"));
        assertTrue(shown, shown.contains("成功推荐1家成为乐享商家"));
        assertTrue(shown, shown.contains("+5"));
    }

    @Test
    public void replyWithoutATaskListShowsTheEmptyRecord() {
        ScoreToTaskScreens.login();
        // A list object without a task array must not fail; the msg is shown instead.
        server.reply("/apiv200/Factor/task_message", "{\"status\":\"1\",\"msg\":\"暂无记录\",\"list\":{}}");

        TaskInfoActivity screen = startScreen(TaskInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("暂无记录"));
    }
}
