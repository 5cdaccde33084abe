/*
 * Drives the app from its launch through to MainActivity with StartApp and checks the home tab
 * against a stubbed ShopServer. One test uses replies read from start.json, the other sets five
 * start-up paths to answer 500. Each test collects the activities that were shown, picks the last
 * MainActivity among them with last, and reads its visible text through StartApp.describe.
 */
package groupbuy.dywl.com.myapplication;

import android.app.Activity;

import groupbuy.dywl.com.myapplication.ui.activities.MainActivity;

import org.junit.Test;

import java.io.File;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: from the launcher through the splash to MainActivity's home tab. */
public class StartTest extends ShopServerTest {

    @Test
    public void launcherReachesFilledHomeTab() throws Exception {
        server.replyFrom(new File("stubs/shopserver/start.json"));
        List<Activity> screens = StartApp.run(20);
        // last gives the latest MainActivity in the list, or null when none was shown; the message
        // below then reports the whole list.
        Activity main = last(screens, MainActivity.class);
        assertNotNull("MainActivity not reached: " + screens, main);
        assertUsable(main.getWindow().getDecorView());
        String shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("杭州"));
        assertTrue(shown, shown.contains("双人下午茶套餐"));
        assertTrue(shown, shown.contains("湖滨银泰"));
        // The home tab's index request must carry city id 330100 and page 1, the first page.
        ShopServer.Request home = server.lastRequest("/apiv200/tuan/index");
        assertEquals("330100", home.form.get("city_id"));
        assertEquals("1", home.form.get("page"));
    }

    @Test
    public void serverErrorsStillReachMainActivity() throws Exception {
        for (String path : new String[]{"/apiv200/System/server_time", "/apiv200/login/get_login_ad",
                "/apiv200/tuan/citylist", "/apiv200/tuan/index", "/apiv200/system/versions"}) {
            server.reply(path, 500, "");
        }
        List<Activity> screens = StartApp.run(20);
        assertNotNull("MainActivity not reached: " + screens, last(screens, MainActivity.class));
        assertTrue(StartApp.describe(last(screens, MainActivity.class)).contains("首页"));
    }

    /**
     * Scans the whole list and overwrites found on each match, so the result is the last instance
     * of type; an empty list or no match gives null.
     */
    private static Activity last(List<Activity> screens, Class<?> type) {
        Activity found = null;
        for (Activity a : screens) {
            if (type.isInstance(a)) found = a;
        }
        return found;
    }
}
