/*
 * Walks ScoreSearchActivity through paging by calling its onLoadMore directly after a first
 * search, registering a fresh reply before the calls. A refused page must not advance the page
 * counter, so the next load asks for it again. The screen then shows its own end text instead of
 * the server's message.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The points-goods search's paging: later pages append, a refused page is asked again. */
public class ScoreSearchRulesTest extends ShopServerTest {

    private static final String LIST = "/apiv200/tuan/integralTuanList";

    /**
     * Builds a one-row success reply with the given tuan_id and title; act_id 0 and a fixed price
     * keep the rows alike apart from those two fields.
     */
    private static String goods(String id, String title) {
        return "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"tuan_id\":\"" + id + "\",\"act_id\":0,\"title\":\"" + title
                + "\",\"intro\":\"\",\"integral\":\"150\",\"price\":\"1200\"}]}";
    }

    @Test
    public void laterPagesAppendAndARefusedPageIsAskedAgain() {
        ScoreToTaskScreens.login();
        ScoreMallActivityTest.cityHangzhou();
        server.reply(LIST, goods("88", "双人下午茶"));
        ScoreSearchActivity screen = startScreen(ScoreSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreSearchActivity.class));
        ((EditText) screen.findViewById(R.id.et_search)).setText("茶");
        screen.findViewById(R.id.tv_search).performClick();
        settle();

        server.reply(LIST, goods("89", "单人下午茶"));
        screen.onLoadMore();
        settle();
        server.reply(LIST, "{\"status\":\"0\",\"msg\":\"已经到底\"}");
        // Both of the following calls meet the status 0 reply.
        screen.onLoadMore();
        settle();
        screen.onLoadMore();
        settle();

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("双人下午茶") && shown.contains("单人下午茶"));
        assertFalse(shown, shown.contains("已经到底"));
        assertTrue(shown, shown.contains("没有更多了"));
        List<String> pages = new ArrayList<>();
        for (ShopServer.Request r : server.requests()) {
            if (r.path.equals(LIST)) {
                pages.add(r.form.get("page"));
                assertEquals("茶", r.form.get("keyword"));
            }
        }
        // Page trace: the search asks for page 1, the first load more for page 2, the refused load
        // for page 3, and the next load for page 3 again, so only a success moves the counter.
        assertEquals("[1, 2, 3, 3]", pages.toString());
    }
}
