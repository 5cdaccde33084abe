/*
 * Checks the team info screen that is opened with a team id. Each test sets up a logged-in user
 * and a team through DiscountsToGroupScreens, starts GroupDetailsActivity with the id in
 * "intent_data", and reads the whole rendered text from StartApp.describe.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** 聊天信息 of a team (opened from the team chat with the team id). */
public class GroupDetailsActivityTest extends ShopServerTest {

    @Test
    public void showsTheTeamAndItsMembers() {
        // The expected title count of 3 comes from the team this call sets up, not from anything
        // in the intent.
        DiscountsToGroupScreens.logInWithTeam("周六早上八点出发");
        Intent intent = new Intent();
        intent.putExtra("intent_data", "1000");

        GroupDetailsActivity screen = startScreen(GroupDetailsActivity.class, intent);

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("周末爬山群"));
        assertTrue(shown, shown.contains("周六早上八点出发"));
        assertTrue(shown, shown.contains("聊天信息(3)"));
        assertTrue(shown, shown.contains("Amy"));
    }

    @Test
    public void aMemberWithoutAProfileShowsTheAccount() {
        // Here the member ids are given one by one; 20003 is expected to appear as the raw
        // account, so it is the member the screen has no profile name for.
        DiscountsToGroupScreens.logInWithTeam(DiscountsToGroupScreens.USER_ID, "周六早上八点出发",
                DiscountsToGroupScreens.USER_ID, "20001", "20003");
        Intent intent = new Intent();
        intent.putExtra("intent_data", "1000");

        GroupDetailsActivity screen = startScreen(GroupDetailsActivity.class, intent);

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("Amy"));
        assertTrue(shown, shown.contains("20003"));
    }
}
