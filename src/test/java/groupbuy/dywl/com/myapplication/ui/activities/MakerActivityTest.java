/*
 * Checks MakerActivity against Factor replies. It covers how the profile is filled from
 * factor_ring, and how claiming a task calls get_task and relabels the button. It also follows the
 * upgrade entry through MakerGoUpActivity and the city picker to a submit. Every test first logs
 * in a single user, and the screen sends that user's userid. The upgrade test chains three
 * screens: each started Intent is handed to startScreen, and the picker's result goes back through
 * receiveResult. Each reply is registered before the screen that requests it starts.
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

/** 团利创客主页: the maker's profile and newest tasks from Factor/factor_ring. */
public class MakerActivityTest extends ShopServerTest {

    /**
     * Leaves exactly one logged-in user, userid 10086, which factor_ring receives.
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

    /**
     * The same helper as in the sibling tests; it throws ClassCastException if the id is not a
     * TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMakerAndTheTasks() {
        // The full profile has both names: realname wins over nickname, and rank.name 金牌创客 wins
        // over level_name 银牌创客, as the assertions below show.
        server.reply("/apiv200/Factor/factor_ring", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"user\":{"
                + "\"realname\":\"王小二\",\"nickname\":\"小二\",\"level_name\":\"银牌创客\",\"empirical_value\":\"320\","
                + "\"integral\":\"45\",\"rank\":{\"name\":\"金牌创客\"}},"
                + "\"task\":[{\"taskID\":\"9\",\"title\":\"推荐三位好友\",\"value\":\"30\",\"type\":1,\"form\":1,"
                + "\"end_time\":\"1600000000\"},{\"taskID\":\"10\",\"title\":\"推荐一家商家\",\"value\":\"50\",\"type\":2,"
                + "\"form\":1,\"end_time\":\"1600000000\"}]}}");

        // As MeFragment opens it: no extras.
        MakerActivity screen = startScreen(MakerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerActivity.class));

        assertEquals("10086", server.lastRequest("/apiv200/Factor/factor_ring").form.get("userid"));
        assertEquals("王小二", text(screen, R.id.tv_name));
        assertEquals("金牌创客", text(screen, R.id.tv_level));
        // Numbers get unit suffixes: empirical_value 320 becomes 320财富值 and integral 45 becomes
        // 45积分.
        assertEquals("320财富值", text(screen, R.id.tv_value));
        assertEquals("45积分", text(screen, R.id.tv_integral));
        String shown = StartApp.describe(screen);
        // A task that has not been claimed shows 领取任务 on its button.
        assertTrue(shown, shown.contains("推荐三位好友") && shown.contains("领取任务"));
        assertTrue(shown, shown.contains("推荐一家商家"));
    }

    @Test
    public void claimingATaskSendsItAndMarksItClaimed() {
        // Besides the name and level fallbacks, this profile omits empirical_value, which then
        // shows as 0财富值.
        server.reply("/apiv200/Factor/factor_ring", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"user\":{"
                + "\"nickname\":\"小二\",\"level_name\":\"银牌创客\"},"
                + "\"task\":[{\"taskID\":\"9\",\"title\":\"推荐三位好友\",\"value\":\"30\",\"type\":1,\"form\":1,"
                + "\"end_time\":\"1600000000\"}]}}");
        server.reply("/apiv200/Factor/get_task", "{\"status\":\"1\",\"msg\":\"领取成功\"}");
        MakerActivity screen = startScreen(MakerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerActivity.class));
        // Without a real name the nickname is shown, and without a rank the level name.
        assertEquals("小二", text(screen, R.id.tv_name));
        assertEquals("银牌创客", text(screen, R.id.tv_level));
        assertEquals("0财富值", text(screen, R.id.tv_value));

        android.support.v7.widget.RecyclerView tasks = screen.findViewById(R.id.recyclerView);
        // Child 0 is the only task row, because this reply lists a single task.
        tasks.getChildAt(0).findViewById(R.id.tv_get).performClick();
        settle();

        // The row's taskID is sent under the lowercase key taskid, and the server's msg is toasted
        // unchanged.
        assertEquals("9", server.lastRequest("/apiv200/Factor/get_task").form.get("taskid"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Forces a measure and layout pass so that the adapter's change reaches child 0 before its
        // label is read.
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1080, 1920);
        assertEquals("已领取", ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_get)).getText().toString());
    }

    @Test
    public void upgradeGoesOnWithTheMakersRankToTheChosenCitysShare() {
        // Only rank.id and rank.name are carried over to MakerGoUpActivity, which shows the name
        // in tv_level.
        server.reply("/apiv200/Factor/factor_ring", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"user\":{"
                + "\"nickname\":\"小二\",\"level\":\"2\",\"rank\":{\"id\":2,\"name\":\"金牌创客\"}},\"task\":[]}}");
        // Confirming the share popup without moving it sends "10", the last entry of this
        // two-entry list.
        server.reply("/apiv200/Factor/equity_ratio", "{\"status\":\"1\",\"msg\":\"\",\"list\":[\"5\",\"10\"]}");
        server.reply("/apiv200/Factor/factor_upgrade_submit", "{\"status\":\"1\",\"msg\":\"\",\"id\":\"31\","
                + "\"fees\":100,\"multiple\":3.5}");
        // Reuses CityMakerActivityTest's city setup so the picker can offer 西湖区 without a cityList
        // reply.
        new CityMakerActivityTest().storeCityTree();
        MakerActivity maker = startScreen(MakerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerActivity.class));

        maker.findViewById(R.id.rl_upgrade).performClick();
        // The Intent that MakerActivity started is launched here, carrying the rank it read from
        // factor_ring.
        MakerGoUpActivity screen = startScreen(MakerGoUpActivity.class, shadowOf(maker).getNextStartedActivity());
        assertEquals("金牌创客", text(screen, R.id.tv_level));
        // Rank 2 picks among the areas (CityMakerActivity's level 4).
        screen.findViewById(R.id.rl_city).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        // open.intent starts the picker, and the picker's result code and intent are then fed back
        // by receiveResult as if it had finished.
        CityMakerActivity picker = startScreen(CityMakerActivity.class, open.intent);
        CityMakerActivityTest.click(picker, "西湖区");
        shadowOf(screen).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        // Choosing 西湖区 requests the shares of its id, 330106.
        assertEquals("330106", server.lastRequest("/apiv200/Factor/equity_ratio").form.get("id"));
        screen.findViewById(R.id.rl_scale).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_true).performClick();
        screen.findViewById(R.id.tv_next).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/Factor/factor_upgrade_submit");
        // The submit carries the chosen area id as cityid and the share as proportion; the reply's
        // fees of 100 reach MakerUpgradeActivity as a long extra.
        assertEquals("330106", sent.form.get("cityid"));
        assertEquals("10", sent.form.get("proportion"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MakerUpgradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100L, next.getLongExtra("maker_fees", 0));
    }
}
