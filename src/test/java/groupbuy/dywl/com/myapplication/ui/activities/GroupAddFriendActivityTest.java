/*
 * Opens GroupAddFriendActivity in new-team mode and checks the title, the two friends from the
 * login set-up, and the 无备注 placeholder text.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** 选择联系人 for a new team (opened from GroupActivity with intent_data 1): the IM friends. */
public class GroupAddFriendActivityTest extends ShopServerTest {

    @Test
    public void listsTheFriendsToPick() {
        DiscountsToGroupScreens.logInWithTeam("");
        Intent intent = new Intent();
        // Put as an int, the same type and value that GroupActivity's launch carries in
        // GroupListRulesTest.
        intent.putExtra("intent_data", 1);

        GroupAddFriendActivity screen = startScreen(GroupAddFriendActivity.class, intent);

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("选择联系人"));
        assertTrue(shown, shown.contains("Amy"));
        assertTrue(shown, shown.contains("Bob"));
        assertTrue(shown, shown.contains("无备注"));
    }
}
