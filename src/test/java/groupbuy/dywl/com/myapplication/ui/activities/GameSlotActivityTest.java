package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The slot game (opened from the points market once logged in): plays with the player's points. */
public class GameSlotActivityTest extends ShopServerTest {

    @Test
    public void playsWithThePlayersPoints() {
        DiscountsToGroupScreens.logIn();

        GameSlotActivity screen = startScreen(GameSlotActivity.class, new Intent());

        // The 120 integral string stored by logIn is read as a number.
        assertEquals(120, screen.getCurrentScore());
    }
}
