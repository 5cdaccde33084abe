/*
 * Drives ScoreExchangedHistoryActivity under the fake shop server in two ways: with intent_type 2,
 * as the mall's history entry sends it, and with no extra at all. Each test logs a user in through
 * ScoreToTaskScreens and registers the replies it needs. It then starts the screen and reads its
 * text, its checked tab and, where it matters, the log of record requests the screen made.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The score history: the current score and its two fragments, income and outlay records. */
public class ScoreExchangedHistoryActivityTest extends ShopServerTest {

    @Test
    public void exchangeRecordsOpenOnTheOutlayList() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/user/index", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"320\"}}");
        server.reply("/apiv200/user/integrallist", "{\"status\":\"2\",\"msg\":\"暂无积分记录\"}");
        // As ScoreMallActivity's history entry opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreExchangedHistoryActivity.class);
        // The value 2 selects the outlay side: the checks below expect rbOutlay checked, pager
        // index 1 current and a record request with type 2.
        intent.putExtra("intent_type", 2);

        ScoreExchangedHistoryActivity screen = startScreen(ScoreExchangedHistoryActivity.class, intent);

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("兑换记录"));
        assertTrue(shown, shown.contains("320 积分"));
        assertEquals(R.id.rbOutlay, ((RadioGroup) screen.findViewById(R.id.rgTitle)).getCheckedRadioButtonId());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vpContainer)).getCurrentItem());
        List<String> types = new ArrayList<>();
        // Only record-list requests are gathered, and contains is used so the log may also hold
        // requests of other types without failing the test.
        for (ShopServer.Request r : server.requests()) {
            if (r.path.equals("/apiv200/user/integrallist")) types.add(r.form.get("type"));
        }
        assertTrue(types.toString(), types.contains("2"));
    }

    @Test
    public void withoutTypeShowsScoreDetails() {
        ScoreToTaskScreens.login();
        ScoreExchangedHistoryActivity screen = startScreen(ScoreExchangedHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreExchangedHistoryActivity.class));

        // With no intent_type the screen falls back to the score-details title and the income
        // radio button.
        assertTrue(ScoreToTaskScreens.shown(screen).contains("积分详情"));
        assertEquals(R.id.rbIncome, ((RadioGroup) screen.findViewById(R.id.rgTitle)).getCheckedRadioButtonId());
    }
}
