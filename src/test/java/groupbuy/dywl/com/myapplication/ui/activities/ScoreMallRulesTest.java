/*
 * Covers the mall's and the history's branches that the main-path tests skip: a guest with no
 * stored user, the score and rules entries, a failed score reply, and tab swipes. A guest is made
 * by deleting every stored UserInfoEntity, and a cached score is set by changing the logged-in
 * entity and saving it. Each test reads the started intents through Robolectric's shadow of the
 * activity.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The score mall's and score history's rules: guests, the cached score, entries and tabs. */
public class ScoreMallRulesTest extends ShopServerTest {

    /**
     * Pops the next intent the screen started and returns its class name; if nothing was started,
     * the null intent throws and the test fails.
     */
    private static String nextScreen(android.app.Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guestSeesNoScoreAndIsSentToLogin() {
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        ScoreMallActivityTest.cityHangzhou();
        ScoreMallActivity screen = startScreen(ScoreMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreMallActivity.class));
        assertTrue(ScoreToTaskScreens.shown(screen).contains("0积分"));
        // With no user the screen shows 0 and never asks user/index for a score.
        assertNull(server.lastRequest("/apiv200/user/index"));

        screen.findViewById(R.id.tvScoreTotal).performClick();
        // Each entry that needs a user sends a guest to password login instead; the queue is read
        // after each click, so the two checks see two separate intents.
        assertEquals(LoginByPwdActivity.class.getName(), nextScreen(screen));
        screen.findViewById(R.id.scoreExchangedHistory).performClick();
        assertEquals(LoginByPwdActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void scoreOpensDetailsAndRulesOpenTheRulesPage() {
        ScoreToTaskScreens.login();
        ScoreMallActivityTest.cityHangzhou();
        ScoreMallActivity screen = startScreen(ScoreMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreMallActivity.class));

        screen.findViewById(R.id.tvScoreTotal).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScoreExchangedHistoryActivity.class.getName(), details.getComponent().getClassName());
        // The score entry opens the history with no intent_type, which the history tests show
        // lands on the income tab.
        assertFalse(details.hasExtra("intent_type"));
        screen.findViewById(R.id.scoreExchangedRules).performClick();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page is WebActivity with intent_type 13.
        assertEquals(13, rules.getIntExtra("intent_type", 0));
    }

    @Test
    public void failedScoreReplyKeepsTheCachedScore() {
        UserInfoEntity user = ScoreToTaskScreens.login();
        user.setIntegral("88");
        // Saved so the stored user already holds 88 before the screen starts and asks for the
        // score.
        GreenDaoHelper.getInstance().saveUser();
        server.reply("/apiv200/user/index", "{\"status\":\"0\",\"msg\":\"\"}");

        ScoreExchangedHistoryActivity screen = startScreen(ScoreExchangedHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreExchangedHistoryActivity.class));

        // A status 0 reply leaves both the shown score and the stored one at 88 rather than
        // clearing them.
        assertTrue(ScoreToTaskScreens.shown(screen).contains("88 积分"));
        assertEquals("88", GreenDaoHelper.getInstance().getCurrentLoginedUser().getIntegral());
    }

    @Test
    public void historyTabsFollowThePagesAndLoadTheirRecords() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/user/index", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"320\"}}");
        // Status 0 leaves both record lists empty; only the requests they send matter here.
        server.reply("/apiv200/user/integrallist", "{\"status\":\"0\",\"msg\":\"\"}");
        ScoreExchangedHistoryActivity screen = startScreen(ScoreExchangedHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreExchangedHistoryActivity.class));
        ViewPager pages = screen.findViewById(R.id.vpContainer);
        assertEquals(0, pages.getCurrentItem());

        // Moving the pager by code must also move the radio group, checked just below, and make
        // the outlay tab load its records.
        pages.setCurrentItem(1);
        settle();

        assertEquals(R.id.rbOutlay, ((RadioGroup) screen.findViewById(R.id.rgTitle)).getCheckedRadioButtonId());
        List<String> types = new ArrayList<>();
        for (ShopServer.Request r : server.requests()) {
            if (r.path.equals("/apiv200/user/integrallist")) {
                types.add(r.form.get("type"));
                assertEquals(ScoreToTaskScreens.USER, r.form.get("userid"));
                assertEquals("1", r.form.get("page"));
            }
        }
        // Both types 1 and 2 appear, so the income tab loaded at start and the outlay tab after
        // the swipe, each for page 1 with the logged-in user id.
        assertTrue(types.toString(), types.contains("1") && types.contains("2"));
    }
}
