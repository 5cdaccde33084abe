/*
 * Checks that a played game in GameSlotActivity is settled with the stubbed draw endpoint. The
 * test logs in, stubs the reply, starts the screen and reports one round. It then calls settle()
 * so the request and its callback run before the posted form and the shown points are read.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** GameSlotActivity: settling a played game with the server, as the game calls it. */
public class GameSettlementTest extends ShopServerTest {

    /**
     * The stubbed reply and the lastRequest lookup both key on this path, so the two must match
     * exactly.
     */
    private static final String DRAW = "/apiv230/mall/lottery_draw";

    @Test
    public void settledGameAddsTheWonPoints() {
        DiscountsToGroupScreens.logIn();
        server.reply(DRAW, "{\"status\":\"1\",\"msg\":\"\"}");
        GameSlotActivity screen = startScreen(GameSlotActivity.class, new Intent());

        screen.countPlayedScore(100, 150, 2, 3, null, 1);
        settle();

        ShopServer.Request sent = server.lastRequest(DRAW);
        assertEquals(DiscountsToGroupScreens.USER_ID, sent.form.get("userid"));
        // number_one carries the fourth argument, 3. number_two carries the fifth, which is null
        // here and goes out as an empty string.
        assertEquals("3", sent.form.get("number_one"));
        assertEquals("", sent.form.get("number_two"));
        String shown = StartApp.describe(screen);
        // 170 equals the 120 points logIn leaves, as GameSlotActivityTest asserts, plus 50, the
        // gap between the first two arguments 150 and 100. The screen description is the failure
        // message.
        assertTrue(shown, shown.contains("积分：170"));
        assertTrue(screen.canPlay());
    }

}
