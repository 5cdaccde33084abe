/*
 * Covers the week board that the ranking screen loads on start. It checks the request the screen
 * sends, my place and count, and the rows of the list. It also checks how a zero ranking, a status
 * 0 answer and an HTTP 500 are shown. The board and startRanking helpers are shared with the month
 * test.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.ui.activities.RankingListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** RankingListActivity's week board: RankingWeekFragment shows my place and the board (type 1). */
public class RankingWeekFragmentTest extends ShopServerTest {

    /**
     * Builds a status 1 answer whose list holds my_ranking (ranking and counts as strings) and one
     * other row named by name with counts 42. For example, board("5", "9", "王五") should show 第5名,
     * 推荐人数: 9, and a row 王五 with 42.
     */
    static String board(String myRanking, String myCounts, String name) {
        return "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"my_ranking\":{\"ranking\":\"" + myRanking + "\",\"counts\":\""
                + myCounts + "\"},\"other\":[{\"userID\":\"2\",\"realname\":\"" + name
                + "\",\"counts\":\"42\",\"phone\":\"13800001234\"}]}}";
    }

    /**
     * Logs in through OrderListFragmentTest's helper before starting, so the screen starts as a
     * signed-in user; the first test expects userid 10086 in the request.
     */
    static RankingListActivity startRanking() {
        OrderListFragmentTest.logIn();
        return startScreen(RankingListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankingListActivity.class));
    }

    @Test
    public void weekBoardShowsMyPlaceAndTheBoard() {
        server.reply("/apiv200/Factor/recommend_ranking", board("5", "9", "王五"));
        RankingListActivity screen = startRanking();

        // With no tab tapped the screen asks for type 1, the week board.
        assertEquals("1", server.lastRequest("/apiv200/Factor/recommend_ranking").form.get("type"));
        assertEquals("10086", server.lastRequest("/apiv200/Factor/recommend_ranking").form.get("userid"));
        assertEquals("我的排名: 第5名", ((TextView) screen.findViewById(R.id.tv_my_ranking)).getText().toString());
        assertEquals("推荐人数: 9", ((TextView) screen.findViewById(R.id.tv_my_counts)).getText().toString());
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("王五"));
        assertTrue(shown, shown.contains("42"));
    }

    @Test
    public void rankingZeroIsNotOnTheBoard() {
        // Ranking "0" must show as 未上榜 instead of 第0名, and an empty counts string must show as 0.
        server.reply("/apiv200/Factor/recommend_ranking", board("0", "", "王五"));
        RankingListActivity screen = startRanking();

        assertEquals("我的排名: 未上榜", ((TextView) screen.findViewById(R.id.tv_my_ranking)).getText().toString());
        assertEquals("推荐人数: 0", ((TextView) screen.findViewById(R.id.tv_my_counts)).getText().toString());
    }

    @Test
    public void failedAnswerShowsItsMessage() {
        // A status 0 answer with no list; only its msg is expected on screen.
        server.reply("/apiv200/Factor/recommend_ranking", "{\"status\":\"0\",\"msg\":\"暂无榜单\"}");
        RankingListActivity screen = startRanking();

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("暂无榜单"));
    }

    @Test
    public void serverErrorShowsNoBoard() {
        // HTTP 500 with an empty body: neither the 我的排名 label nor any row may be shown.
        server.reply("/apiv200/Factor/recommend_ranking", 500, "");
        RankingListActivity screen = startRanking();

        String shown = StartApp.describe(screen);
        assertTrue(shown, !shown.contains("我的排名"));
        assertTrue(shown, !shown.contains("王五"));
    }
}
