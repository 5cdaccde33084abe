/*
 * Opens GroupFriendMoreActivity with three members, the team id and USER_ID as creator. It checks
 * that the header counts them as 全部成员(3) and that a member's name is listed.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;

import java.io.Serializable;

import static org.junit.Assert.assertTrue;

/** 全部成员 (opened from the group details with the members, team id and creator id). */
public class GroupFriendMoreActivityTest extends ShopServerTest {

    @Test
    public void showsAllMembers() {
        DiscountsToGroupScreens.logInWithTeam("");
        Intent intent = new Intent();
        intent.putExtra("intent_data", (Serializable) DiscountsToGroupScreens.members(DiscountsToGroupScreens.USER_ID, "20001", "20002"));
        intent.putExtra("intent_id", "1000");
        // intent_type carries the creator account, as GroupDetailsActivity passes it in
        // GroupDetailsRulesTest.
        intent.putExtra("intent_type", DiscountsToGroupScreens.USER_ID);

        GroupFriendMoreActivity screen = startScreen(GroupFriendMoreActivity.class, intent);

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("全部成员(3)"));
        assertTrue(shown, shown.contains("Bob"));
    }
}
