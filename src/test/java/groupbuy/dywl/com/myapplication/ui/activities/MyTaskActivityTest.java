/*
 * Drives the task list screen against a canned Factor/mytasklist reply, with a logged-in user
 * stored before each test. One test checks that the request carries the user id and that each task
 * shows its recommended count and reward. The other finds the row that has a progress bar and
 * checks its progress and text. It then checks that tapping the row opens the task's progress
 * screen with the task id and an int extra.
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
/** 我的任务: the claimed tasks from Factor/mytasklist. */
public class MyTaskActivityTest extends ShopServerTest {

    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        // The table is cleared first, so the inserted user is the only row.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void listsTheClaimedTasks() {
        // Two tasks: task 9 with number 1 and value 30, and task 10 with number 2 and value 20.
        // number is expected in 已推荐…人 and value in …财富值/任务.
        server.reply("/apiv200/Factor/mytasklist", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"taskid\":\"9\","
                + "\"type\":2,\"is_finish\":1,\"value\":\"30\",\"sum\":3,\"number\":1,\"time\":1600000000,"
                + "\"finish_time\":1600100000,\"last_time\":1600200000},{\"taskid\":\"10\",\"type\":3,\"is_finish\":2,"
                + "\"value\":\"20\",\"sum\":5,\"number\":2,\"time\":1600000000,\"last_time\":1600200000}]}");

        // As MakerBaseMsgActivity opens it: no extras.
        MyTaskActivity screen = startScreen(MyTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class));

        // userid comes from the user stored in loggedIn.
        assertEquals("10086", server.lastRequest("/apiv200/Factor/mytasklist").form.get("userid"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("已推荐1人") && shown.contains("30财富值/任务"));
        assertTrue(shown, shown.contains("已推荐2人") && shown.contains("20财富值/任务"));
    }

    @Test
    public void aTaskOpensItsProgress() {
        // A single task with sum 4 and number 3.
        server.reply("/apiv200/Factor/mytasklist", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"taskid\":\"9\","
                + "\"type\":1,\"is_finish\":2,\"value\":\"30\",\"sum\":4,\"number\":3,\"time\":1600000000,"
                + "\"last_time\":1600200000}]}");
        MyTaskActivity screen = startScreen(MyTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class));

        // The row is found by having a progress view, not by its position.
        android.support.v7.widget.RecyclerView rows = screen.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The last matching child wins. This reply has one task, so there is one candidate.
            if (rows.getChildAt(i).findViewById(R.id.progress) != null) row = rows.getChildAt(i);
        }
        assertNotNull(StartApp.describe(screen), row);
        // 75 is number 3 out of sum 4, as a percentage.
        assertEquals(75, ((android.widget.ProgressBar) row.findViewById(R.id.progress)).getProgress());
        // The content line names the target sum, 4.
        assertEquals("成功推荐4人成为团利创客", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskProgressActivity.class.getName(), next.getComponent().getClassName());
        // intent_id is the taskid 9 as a string.
        assertEquals("9", next.getStringExtra("intent_id"));
        // intent_data is read as an int. The expected 2 equals this task's is_finish.
        assertEquals(2, next.getIntExtra("intent_data", 0));
    }
}
