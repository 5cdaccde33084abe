/*
 * Checks the recommendation record screen. A good reply must show the count with 人, each phone
 * masked in the middle and no empty-list text, with page 1 requested. An HTTP 500 first page must
 * show the retry text instead and no count.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The recommendation records: the count and each recommended user's hidden phone. */
public class TakeNotesActivityTest extends ShopServerTest {

    @Test
    public void showsCountAndRecommendedUsers() {
        ScoreToTaskScreens.login();
        // count 12 is rendered as 12人, and 13812345678 keeps its first three and last four digits
        // as 138****5678.
        server.reply("/apiv200/factor/recommend_list", "{\"status\":\"1\",\"msg\":\"\",\"count\":12,"
                + "\"list\":[{\"phone\":\"13812345678\",\"register_time\":1600000000},"
                + "{\"phone\":\"13912345678\",\"register_time\":1600000100}]}");

        TakeNotesActivity screen = startScreen(TakeNotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeNotesActivity.class));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("12人"));
        assertTrue(shown, shown.contains("138****5678"));
        assertFalse(shown, shown.contains("还没有数据哦"));
        assertEquals("1", server.lastRequest("/apiv200/factor/recommend_list").form.get("page"));
    }

    @Test
    public void failedFirstPageShowsTheFailure() {
        ScoreToTaskScreens.login();
        // A 500 status with an empty body is a transport failure, not a status 0 reply.
        server.reply("/apiv200/factor/recommend_list", 500, "");

        TakeNotesActivity screen = startScreen(TakeNotesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeNotesActivity.class));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("加载失败，点击重试"));
        // The character 人 is absent, so no count text was set from the failed reply.
        assertFalse(shown, shown.contains("人"));
    }
}
