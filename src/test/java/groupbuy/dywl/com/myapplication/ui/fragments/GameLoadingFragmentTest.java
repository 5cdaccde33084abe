/*
 * Tests of GameSlotActivity's loading page against a stubbed lottery_switch reply. startGame logs
 * in and opens the screen, and loadingShown checks whether GameLoadingFragment is still attached
 * under its class-name tag. When the reply says the game is open, the page goes away and the
 * reply's integral is stored on the user. When it is closed, the activity finishes and opens the
 * web notice, or finishes without the notice if the person already left the page. A failed check
 * keeps the page and shows the server's message.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.os.Looper;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.ui.activities.GameSlotActivity;
import groupbuy.dywl.com.myapplication.ui.activities.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GameSlotActivity's loading page: GameLoadingFragment asks whether the game is open before it plays. */
public class GameLoadingFragmentTest extends ShopServerTest {

    private static GameSlotActivity startGame() {
        OrderListFragmentTest.logIn();
        return startScreen(GameSlotActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameSlotActivity.class));
    }

    private static boolean loadingShown(GameSlotActivity game) {
        return game.getSupportFragmentManager().findFragmentByTag(GameLoadingFragment.class.getName()) != null;
    }

    @Test
    public void openGameTakesThePointsAndLeavesTheLoadingPage() {
        server.reply("/apiv230/mall/lottery_switch", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"is_open\":\"1\",\"integral\":\"350\"}}");
        GameSlotActivity game = startGame();

        // The check is sent with the logged-in user's id and token.
        assertEquals("10086", server.lastRequest("/apiv230/mall/lottery_switch").form.get("userid"));
        assertEquals("token-abc", server.lastRequest("/apiv230/mall/lottery_switch").form.get("token"));
        settle();
        assertFalse(loadingShown(game));
        assertFalse(game.isFinishing());
        // The integral from the reply is written into the stored logged-in user.
        assertEquals("350", GreenDaoHelper.getInstance().getCurrentLoginedUser().getIntegral());
    }

    @Test
    public void closedGameOpensItsNoticeAndCloses() {
        server.reply("/apiv230/mall/lottery_switch", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"is_open\":\"0\"}}");
        GameSlotActivity game = startGame();
        settle();

        Intent web = shadowOf(game).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Unlike the home tiles, this intent_type extra is an int.
        assertEquals(900, web.getIntExtra("intent_type", 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void closedGameFoundAfterLeavingTheLoadingPageStillCloses() throws Exception {
        server.reply("/apiv230/mall/lottery_switch", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"is_open\":\"0\"}}");
        OrderListFragmentTest.logIn();
        // The activity is built directly and not settled, so the main looper's clock stays still.
        GameSlotActivity game = Robolectric.buildActivity(GameSlotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameSlotActivity.class)).setup().get();
        // The reply comes in without the app's clock moving: the page stays its whole 1.5 s.
        for (int i = 0, answered = 0; i < 400 && answered < 10; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            if (server.lastRequest("/apiv230/mall/lottery_switch") != null) answered++;
        }

        // The person leaves the loading page in that time.
        game.onBackPressed();
        assertFalse(loadingShown(game));
        settle();

        // No notice is opened after the fragment is gone, yet the activity still finishes.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
    }

    @Test
    public void failedCheckKeepsTheLoadingPage() {
        // A status of "0" is a failed check, and its msg is expected on screen.
        server.reply("/apiv230/mall/lottery_switch", "{\"status\":\"0\",\"msg\":\"活动未开始\"}");
        GameSlotActivity game = startGame();
        settle();

        assertTrue(loadingShown(game));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(groupbuy.dywl.com.myapplication.StartApp.describe(game).contains("活动未开始"));
    }
}
