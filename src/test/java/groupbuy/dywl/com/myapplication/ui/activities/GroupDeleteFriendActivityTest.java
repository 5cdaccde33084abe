/*
 * Opens GroupDeleteFriendActivity with three members, the logged-in user first. It checks that
 * only the other two, Amy and Bob, are offered and that the user's own name 小明 is left out.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;

import java.io.Serializable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 删除成员 (opened from the group details by the owner): the members other than the user. */
public class GroupDeleteFriendActivityTest extends ShopServerTest {

    @Test
    public void offersTheOtherMembers() {
        DiscountsToGroupScreens.logInWithTeam("");
        Intent intent = new Intent();
        intent.putExtra("intent_data", 2);
        // The cast picks the Serializable overload of putExtra for the member list.
        intent.putExtra("user", (Serializable) DiscountsToGroupScreens.members(DiscountsToGroupScreens.USER_ID, "20001", "20002"));
        // 1000 is the id of the team that logInWithTeam sets up.
        intent.putExtra("intent_id", "1000");

        GroupDeleteFriendActivity screen = startScreen(GroupDeleteFriendActivity.class, intent);

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("Amy"));
        assertTrue(shown, shown.contains("Bob"));
        assertFalse(shown, shown.contains("小明"));
    }
}
