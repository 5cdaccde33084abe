/*
 * Checks that GroupActivity lists by name the one team that logInWithTeam creates for the user.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** 群聊 (opened from the contacts): the IM teams the user is in. */
public class GroupActivityTest extends ShopServerTest {

    @Test
    public void listsTheUsersTeams() {
        // The one argument is the team notice, empty here; the team name comes from the login
        // set-up.
        DiscountsToGroupScreens.logInWithTeam("");

        GroupActivity screen = startScreen(GroupActivity.class, new Intent());

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("周末爬山群"));
    }
}
