/*
 * Checks the task progress screen across three task states. Each is opened with the task id in
 * intent_id and the int 1 in intent_data and answered by the task_info endpoint, with a logged-in
 * user stored beforehand. A running shop task must show the time left, its reward, type and
 * target, a two-row list of recommended users and the rule page in the web view. A finished maker
 * task must show how long it took and hide the user list, and an expired member task shows no time
 * left.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 任务详情: a task's progress as TaskActivity opens it (task id and form). */
public class TaskProgressActivityTest extends ShopServerTest {

    /**
     * Inserts or replaces user 10086 with a token and the logged-in flag, so each test starts
     * logged in whatever an earlier test stored.
     */
    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void showsRunningShopTaskWithTimeLeftAndRecommendedUsers() {
        // is_finish 2 marks a running task. The time left is end_time minus now_time: 1500090061 -
        // 1500000000 = 90061 seconds, which is 1 day (86400), 1 hour (3600) and 1 minute (60),
        // with the last second dropped.
        server.reply("/apiv200/Factor/task_info", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"system\":\"web/task_rule\",\"task\":{\"value\":\"50\",\"type\":2,\"number\":\"3\","
                + "\"is_finish\":2,\"now_time\":1500000000,\"end_time\":1500090061},"
                + "\"task_user\":[{\"userID\":\"7\",\"phone\":\"13812345678\",\"register_time\":1500033600},"
                + "{\"userID\":\"8\",\"phone\":\"13812345679\",\"register_time\":1500030000}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskProgressActivity.class);
        intent.putExtra("intent_id", "t-5");
        // intent_data is put as an int, not a string.
        intent.putExtra("intent_data", 1);

        TaskProgressActivity screen = startScreen(TaskProgressActivity.class, intent);

        assertEquals("t-5", server.lastRequest("/apiv200/Factor/task_info").form.get("taskid"));
        // value 50 is shown as 财富值50点.
        assertEquals("财富值50点", text(screen, R.id.tv_value));
        // The header's time (the list rows have a tv_time of their own).
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("剩余时间: 1天1小时1分"));
        // type 2 gives the shop task label, and number 3 fills the target sentence.
        assertEquals("推荐商家任务", text(screen, R.id.tv_type));
        assertEquals("成功推荐3人成为商家", text(screen, R.id.tv_num));
        // Two task_user entries make the user block visible, with one list row per user.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_item).getVisibility());
        assertEquals(2, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        // The web view loads the reply's system path under the API's apiv200 base.
        assertEquals("https://api.shop.example/apiv200/web/task_rule",
                shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void finishedMakerTaskShowsTheTimeItTookAndNoUserList() {
        // is_finish 1 marks a finished task, whose time taken is finish_time minus start_time.
        // 1500007260 - 1500000000 = 7260 seconds, or 2 hours (7200) and 1 minute (60); with no
        // whole day, the day part is left out.
        server.reply("/apiv200/Factor/task_info", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"system\":\"web/task_rule\",\"task\":{\"value\":\"80\",\"type\":1,\"number\":\"2\","
                + "\"is_finish\":1,\"start_time\":1500000000,\"finish_time\":1500007260},\"task_user\":[]}}");

        TaskProgressActivity screen = startScreen(TaskProgressActivity.class, open());

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("完成时间: 2小时1分"));
        assertEquals("推荐创客任务", text(screen, R.id.tv_type));
        assertEquals("成功推荐2人成为创客", text(screen, R.id.tv_num));
        // An empty task_user list hides the user block.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_item).getVisibility());
    }

    @Test
    public void expiredMemberTaskHasNoTimeLeft() {
        // is_finish 3 comes with no time fields at all, yet the time-left text must still read
        // zero hours, so the screen must render without end_time or now_time.
        server.reply("/apiv200/Factor/task_info", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"system\":\"web/task_rule\",\"task\":{\"value\":\"10\",\"type\":3,\"number\":\"5\","
                + "\"is_finish\":3},\"task_user\":[]}}");

        TaskProgressActivity screen = startScreen(TaskProgressActivity.class, open());

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("剩余时间: 0小时"));
        assertEquals("推荐会员任务", text(screen, R.id.tv_type));
        assertEquals("成功推荐5人成为会员", text(screen, R.id.tv_num));
    }

    /**
     * Opens with the same task id and int form as the first test.
     */
    private static Intent open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskProgressActivity.class);
        intent.putExtra("intent_id", "t-5");
        intent.putExtra("intent_data", 1);
        return intent;
    }

    /**
     * Reads a TextView's current text as a plain String.
     */
    private static String text(TaskProgressActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
