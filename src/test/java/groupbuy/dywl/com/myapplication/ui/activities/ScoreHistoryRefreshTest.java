/*
 * Checks that a pull-down on the score history's outlay view reloads both the score and the outlay
 * tab's first page, and that the spinner stops afterwards. The test starts the screen with canned
 * replies and then clears the server's log and replies. It registers a new score of 300, imitates
 * the gesture through pull and lets pending work run with settle. Only then does it read the
 * screen and the request log.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pulling the score history down reloads the score and the shown tab's first page. */
public class ScoreHistoryRefreshTest extends ShopServerTest {

    /** What a pull-down gesture does: the layout shows its spinner and tells its listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private listener is read by reflection and called by hand; this depends on the support
        // library keeping the field name mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void pullReloadsScoreAndOutlayFirstPage() throws Exception {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/user/index", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"320\"}}");
        server.reply("/apiv200/user/integrallist", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"data\":["
                + "{\"integral\":\"20\",\"note\":\"兑换雨伞\",\"time\":\"1600000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreExchangedHistoryActivity.class);
        intent.putExtra("intent_type", 2);
        ScoreExchangedHistoryActivity screen = startScreen(ScoreExchangedHistoryActivity.class, intent);
        // Clearing here leaves only the requests made by the pull in the log, and the new score
        // reply differs from the first one, 300 against 320, so the screen must really have
        // reloaded.
        server.clear();
        server.reply("/apiv200/user/index", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"300\"}}");
        server.reply("/apiv200/user/integrallist", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"data\":["
                + "{\"integral\":\"20\",\"note\":\"兑换雨伞\",\"time\":\"1600000000\"}]}}");

        SwipeRefreshLayout layout = screen.findViewById(R.id.viewRefresh);
        pull(layout);
        settle();

        assertTrue(ScoreToTaskScreens.shown(screen).contains("300 积分"));
        List<String> asked = new ArrayList<>();
        for (ShopServer.Request r : server.requests()) {
            if (r.path.equals("/apiv200/user/integrallist")) asked.add(r.form.get("type") + "/" + r.form.get("page"));
        }
        // Exactly one record request is expected, type 2 page 1: the pull reloads the shown outlay
        // tab from its first page and does not ask for the income tab.
        assertEquals("[2/1]", asked.toString());
        assertFalse(layout.isRefreshing());
    }
}
