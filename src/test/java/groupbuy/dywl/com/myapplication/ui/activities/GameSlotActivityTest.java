package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The slot game (opened from the points market once logged in): shows the player's points. */
public class GameSlotActivityTest extends ShopServerTest {

    @Test
    public void showsThePlayersPoints() {
        DiscountsToGroupScreens.logIn();

        GameSlotActivity screen = startScreen(GameSlotActivity.class, new Intent());

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("积分：120"));
    }
}
