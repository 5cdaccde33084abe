/*
 * Starts the ranking screen with one board answer, swaps in a second answer, then taps the month
 * tab and checks what was asked and shown. The two answers carry different names, 王五 and 赵六, so
 * the shown text tells which reply the screen is rendering.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.ui.activities.RankingListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RankingListActivity's month board: RankingMonthFragment asks for type 2 and replaces the week board. */
public class RankingMonthFragmentTest extends ShopServerTest {

    @Test
    public void monthTabShowsTheMonthBoard() {
        server.reply("/apiv200/Factor/recommend_ranking", RankingWeekFragmentTest.board("5", "9", "王五"));
        RankingListActivity screen = RankingWeekFragmentTest.startRanking();
        server.clear();
        // This reply is set only after the screen has started, so the first load got the 王五 board
        // and only the month tab can bring 赵六.
        server.reply("/apiv200/Factor/recommend_ranking", RankingWeekFragmentTest.board("2", "30", "赵六"));

        screen.findViewById(R.id.tab_month).performClick();
        settle();

        assertEquals("2", server.lastRequest("/apiv200/Factor/recommend_ranking").form.get("type"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("赵六"));
        // The ranking "2" from the second reply is shown as 第2名.
        assertTrue(shown, shown.contains("我的排名: 第2名"));
        // 王五 came only from the first reply, so its absence shows the week list was replaced
        // rather than added to.
        assertFalse(shown, shown.contains("王五"));
    }
}
