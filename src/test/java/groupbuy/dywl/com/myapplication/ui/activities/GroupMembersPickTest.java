/*
 * Drives the team member picker screens under Robolectric and checks their effect on the local IM
 * store, where each test starts from logInWithTeam. Every test builds an Intent by hand, starts
 * one screen with startScreen, taps rows or grid cells, presses the title bar's right button
 * through onRightClick(null), and calls settle() before asserting. The row and find helpers locate
 * a list row by the text it shows, and next checks which screen was opened.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.USER_ID;
import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.logInWithTeam;
import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.members;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking team members: a new team, inviting into a team, removing, and the all-members grid. */
public class GroupMembersPickTest extends ShopServerTest {

    @Test
    public void pickedFriendsMakeANewTeamNamedAfterEveryone() {
        // Every test sets up the logged-in user and team through the shared helper first, so each
        // starts from the same store contents.
        logInWithTeam("");
        Intent intent = new Intent();
        // intent_data 1 is the value every test here gives the add screen.
        intent.putExtra("intent_data", 1);
        GroupAddFriendActivity screen = startScreen(GroupAddFriendActivity.class, intent);

        row(screen, "Amy").performClick();
        row(screen, "Bob").performClick();
        // The confirm label carries the number of rows picked so far, so two clicks must show 2.
        assertTrue(StartApp.describe(screen).contains("确定(2)"));
        screen.onRightClick(null);
        // settle() lets the queued work behind the confirm button finish before the store is read.
        settle();

        List<String> sessions = NimUIKit.getStartedSessions();
        // The id of the newest started session is the team id behind a "Team/" prefix, so the
        // prefix is cut off to look the team up.
        String teamId = sessions.get(sessions.size() - 1).substring("Team/".length());
        Team team = LocalImStore.get().queryTeamBlock(teamId);
        // The expected name joins three names with 、, one more than the two rows picked, which
        // matches the member count of 3 on the next line.
        assertEquals("小明、Amy、Bob", team.getName());
        assertEquals(3, LocalImStore.get().getMemberCount(teamId));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void invitingLeavesOutThoseAlreadyInAndAddsThePicked() {
        // The team passed here already holds USER_ID and 20001.
        logInWithTeam(USER_ID, "", USER_ID, "20001");
        Intent intent = new Intent();
        intent.putExtra("intent_data", 1);
        intent.putExtra("intent_type", 1);
        intent.putExtra("intent_id", "1000");
        // The current members are passed as the "user" extra, which is what the next check expects
        // to keep Amy off the list.
        intent.putExtra("user", (Serializable) members(USER_ID, "20001"));
        GroupAddFriendActivity screen = startScreen(GroupAddFriendActivity.class, intent);

        String shown = StartApp.describe(screen);
        // Passing the shown text as the message prints the whole screen if the check fails.
        assertFalse(shown, shown.contains("Amy"));
        row(screen, "Bob").performClick();
        screen.onRightClick(null);
        settle();

        assertTrue(LocalImStore.get().isMember("1000", "20002"));
        // The result code 16 is what the calling screen waits for; the grid test below expects the
        // same value.
        assertEquals(16, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void invitingIntoAMissingTeamSaysSoAndStays() {
        logInWithTeam("");
        Intent intent = new Intent();
        intent.putExtra("intent_data", 1);
        intent.putExtra("intent_type", 1);
        // Team 9999 is one the store was not given, so the invite fails.
        intent.putExtra("intent_id", "9999");
        GroupAddFriendActivity screen = startScreen(GroupAddFriendActivity.class, intent);

        row(screen, "Bob").performClick();
        screen.onRightClick(null);
        settle();

        // The toast carries the error code, and the screen stays open so the user can try again.
        assertEquals("操作失败，错误码：803", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void removingAskesThenTakesThePickedOut() {
        logInWithTeam("");
        Intent intent = new Intent();
        intent.putExtra("intent_data", 2);
        // intent_data 2 opens the delete screen, and the "user" extra is the list the rows are
        // built from.
        intent.putExtra("user", (Serializable) members(USER_ID, "20001", "20002"));
        intent.putExtra("intent_id", "1000");
        GroupDeleteFriendActivity screen = startScreen(GroupDeleteFriendActivity.class, intent);

        row(screen, "Bob").performClick();
        // The delete label counts the picked rows, just as the add screen's confirm label does.
        assertTrue(StartApp.describe(screen).contains("删除(1)"));
        screen.onRightClick(null);
        // Pressing delete first opens a confirmation popup naming the member, and nothing is
        // removed until tv_true is tapped.
        assertTrue(DiscountsToGroupScreens.popupTexts(screen).contains("确定要删除群成员Bob吗?"));
        DiscountsToGroupScreens.popupView(screen, R.id.tv_true).performClick();
        settle();

        // Only the picked member leaves the team, and the member who was not picked stays.
        assertFalse(LocalImStore.get().isMember("1000", "20002"));
        assertTrue(LocalImStore.get().isMember("1000", "20001"));
        assertEquals(16, shadowOf(screen).getResultCode());
    }

    @Test
    public void removingMoreThanThreeNamesTheFirstThreeAndCounts() {
        logInWithTeam("");
        LocalImStore.get().putUser(new NimUserInfo("20003", "Cat", "", "", null));
        LocalImStore.get().putUser(new NimUserInfo("20004", "Dan", "", "", null));
        Intent intent = new Intent();
        intent.putExtra("intent_data", 2);
        intent.putExtra("user", (Serializable) members(USER_ID, "20001", "20002", "20003", "20004"));
        intent.putExtra("intent_id", "1000");
        GroupDeleteFriendActivity screen = startScreen(GroupDeleteFriendActivity.class, intent);

        // All four rows are picked in this order.
        for (String name : new String[]{"Amy", "Bob", "Cat", "Dan"}) row(screen, name).performClick();
        // A second click on Cat drops it and a third click picks it again, so the pick order
        // becomes Amy, Bob, Dan, Cat.
        row(screen, "Cat").performClick();
        row(screen, "Cat").performClick();
        screen.onRightClick(null);

        // With four picked, the prompt names only the first three in pick order (Amy、Bob、Dan) and
        // gives the total of 4, which proves that re-picking moved Cat to the end.
        assertTrue(DiscountsToGroupScreens.popupTexts(screen),
                DiscountsToGroupScreens.popupTexts(screen).contains("确定要删除Amy、Bob、Dan等4位群成员?"));
    }

    @Test
    public void allMembersGridRoutesInviteRemoveAndProfile() {
        logInWithTeam("");
        Intent intent = new Intent();
        // Here intent_data is the member list itself, so the grid has three member cells followed
        // by the action cells.
        intent.putExtra("intent_data", (Serializable) members(USER_ID, "20001", "20002"));
        intent.putExtra("intent_id", "1000");
        intent.putExtra("intent_type", USER_ID);
        GroupFriendMoreActivity screen = startScreen(GroupFriendMoreActivity.class, intent);
        GridView grid = (GridView) screen.findViewById(R.id.gridView);

        // Position 1 is the second member cell, so the profile screen opens for 20001.
        grid.performItemClick(null, 1, 1);
        assertEquals("20001", next(screen, ContactInfoActivity.class).getStringExtra("fuserid"));
        // Position 3 is the first cell after the three members and opens the invite screen for the
        // same team.
        grid.performItemClick(null, 3, 3);
        assertEquals("1000", next(screen, GroupAddFriendActivity.class).getStringExtra("intent_id"));
        // Position 4 opens the remove screen.
        grid.performItemClick(null, 4, 4);
        Intent remove = next(screen, GroupDeleteFriendActivity.class);
        // The remove screen receives all three members.
        assertEquals(3, ((List<?>) remove.getSerializableExtra("user")).size());

        // When the remove screen returns 16, the grid screen passes the same code back and closes.
        shadowOf(screen).receiveResult(remove, 16, new Intent());
        assertEquals(16, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    private static Intent next(Activity screen, Class<?> type) {
        // getNextStartedActivity pops one started intent, so each call checks the next screen
        // opened, in order.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The clickable row (rl_item) of the list that shows the name. */
    private static View row(Activity screen, String name) {
        // The search runs only inside lv_contact.
        View found = find(screen.findViewById(R.id.lv_contact), name);
        // On failure the whole screen description goes into the error, to show which rows exist.
        if (found == null) throw new AssertionError("no row " + name + ": " + StartApp.describe(screen));
        return found;
    }

    private static View find(View view, String name) {
        // The name must be followed by a newline in the row's collected texts, so a longer text
        // that only begins with the name does not match.
        if (view.getId() == R.id.rl_item && DiscountsToGroupScreens.texts(view).contains(name + "\n")) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The search is depth first and returns the first match, so a row is checked
                // before any of its children.
                View found = find(group.getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
