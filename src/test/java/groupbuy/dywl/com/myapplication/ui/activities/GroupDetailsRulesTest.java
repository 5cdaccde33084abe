/*
 * Tests GroupDetailsActivity for team 1000 under both roles. logInWithTeam takes the creator, the
 * notice and then the member accounts; its one-argument form makes USER_ID the owner. Leaving goes
 * through a confirm popup and changes the local IM store: an owner's team passes to another
 * member, a member just quits, and a sole member dismisses the team. The members grid adds cells
 * after the people that start the invite and remove screens. At 44 members an owner gets a more
 * row instead.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.USER_ID;
import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.logInWithTeam;
import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GroupDetailsActivity: what the owner and a member may do, leaving the team, the members grid. */
public class GroupDetailsRulesTest extends ShopServerTest {

    @Test
    public void memberSeesNoNoticeAndMayNotRename() {
        // Creator 20001 with USER_ID as a plain member; to a member, the empty notice reads 无公告.
        logInWithTeam("20001", "", "20001", USER_ID, "20002");
        GroupDetailsActivity screen = open();

        assertEquals("无公告", text(screen, R.id.tv_notice));
        screen.findViewById(R.id.rl_name).performClick();
        assertEquals("您不是群主,不能操作", ShadowToast.getTextOfLatestToast());
        // A non-owner gets only a toast; no rename screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void ownerOpensTheNoticeEditorAndSeesAClearedNoticeAsUnset() {
        logInWithTeam("周六出发");
        GroupDetailsActivity screen = open();

        screen.findViewById(R.id.rl_notice).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupNoticeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("周六出发", editor.getStringExtra("intent_data"));
        // intent_type true lets the notice editor accept changes, as GroupEditRulesTest shows for
        // the false case.
        assertTrue(editor.getBooleanExtra("intent_type", false));

        // The editor's result, code 8, carries an empty notice, which the owner then sees as 未设置
        // rather than 无公告.
        shadowOf(screen).receiveResult(editor, 8, new Intent().putExtra("intent_data", ""));
        assertEquals("未设置", text(screen, R.id.tv_notice));
    }

    @Test
    public void ownerLeavingHandsTheTeamToTheEarliestOtherMember() {
        // Members in order USER_ID, 20002, 20001: the team goes to 20002, the first listed after
        // the owner, not to the smaller id 20001.
        logInWithTeam(USER_ID, "", USER_ID, "20002", "20001");
        GroupDetailsActivity screen = open();

        leave(screen);

        LocalImStore im = LocalImStore.get();
        assertEquals("20002", im.queryTeamBlock("1000").getCreator());
        assertFalse(im.isMember("1000", USER_ID));
        assertEquals("退出群聊成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void memberLeavingQuitsOnly() {
        logInWithTeam("20001", "", "20001", USER_ID, "20002");
        GroupDetailsActivity screen = open();

        leave(screen);

        LocalImStore im = LocalImStore.get();
        assertEquals("20001", im.queryTeamBlock("1000").getCreator());
        assertFalse(im.isMember("1000", USER_ID));
        // The two who remain are creator 20001 and 20002.
        assertEquals(2, im.getMemberCount("1000"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lastMemberLeavingDismissesTheTeam() {
        // The user is both creator and only member, so leaving removes team 1000 altogether.
        logInWithTeam(USER_ID, "", USER_ID);
        GroupDetailsActivity screen = open();

        leave(screen);

        assertNull(LocalImStore.get().queryTeamBlock("1000"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ownerWithFortyFourMembersGetsTheMoreRow() {
        // 44 accounts with the user as owner; accounts() also stores a profile for each of the
        // others.
        logInWithTeam(USER_ID, "", accounts(44));
        GroupDetailsActivity screen = open();

        // At 44 members the owner gets rl_more, while a member with the same count does not (next
        // test), so the limit depends on the role.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_more).getVisibility());
        screen.findViewById(R.id.rl_more).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupFriendMoreActivity.class.getName(), more.getComponent().getClassName());
        // The more screen receives all 44 members, with the creator id as intent_type.
        assertEquals(44, ((List<?>) more.getSerializableExtra("intent_data")).size());
        assertEquals(USER_ID, more.getStringExtra("intent_type"));
    }

    @Test
    public void memberWithFortyFourMembersSeesThemAllInTheGrid() {
        String[] accounts = accounts(44);
        // Creator 20001 goes first and the user second, so the user is a plain member among the
        // 44.
        accounts[0] = "20001";
        accounts[1] = USER_ID;
        logInWithTeam("20001", "", accounts);
        GroupDetailsActivity screen = open();

        // rl_more is gone for a member, so all 44 stay in the grid.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_more).getVisibility());
    }

    @Test
    public void ownerWithFortyTwoMembersTapsTheLastCellToRemove() {
        logInWithTeam(USER_ID, "", accounts(42));
        GroupDetailsActivity screen = open();
        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gridView);
        // 42 members plus two extra cells give 44 cells, so position 43 is the last one, the
        // remove cell.
        assertEquals(44, grid.getAdapter().getCount());

        grid.performItemClick(null, 43, 43);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupDeleteFriendActivity.class.getName(), next.getComponent().getClassName());
        // intent_data 2 is the value GroupDeleteFriendActivityTest opens that screen with.
        assertEquals(2, next.getIntExtra("intent_data", 0));
    }

    @Test
    public void ownerTapsTheCellAfterTheMembersToInvite() {
        logInWithTeam("");
        GroupDetailsActivity screen = open();

        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gridView);
        // With the default three members, positions 0 to 2 are people, so 3 is the first extra
        // cell, the invite one.
        grid.performItemClick(null, 3, 3);

        Intent invite = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupAddFriendActivity.class.getName(), invite.getComponent().getClassName());
        // This launch puts 1 in intent_type, whereas GroupActivity's new-team launch puts 1 in
        // intent_data.
        assertEquals(1, invite.getIntExtra("intent_type", 0));
        assertEquals("1000", invite.getStringExtra("intent_id"));
        @SuppressWarnings("unchecked")
        List<MemberListbean> members = (List<MemberListbean>) invite.getSerializableExtra("user");
        // The invite screen gets the current three members.
        assertEquals(3, members.size());
    }

    @Test
    public void ownerRenamesThroughTheNameScreenAndSharesTheCode() {
        logInWithTeam("");
        GroupDetailsActivity screen = open();

        screen.findViewById(R.id.rl_name).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupNameActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("周末爬山群", editor.getStringExtra("name"));
        assertEquals("1000", editor.getStringExtra("intent_id"));
        // Result code 7 carries the new name, and the details screen shows it straight away.
        shadowOf(screen).receiveResult(editor, 7, new Intent().putExtra("name", "周日骑行群"));
        assertTrue(StartApp.describe(screen).contains("周日骑行群"));

        screen.findViewById(R.id.rl_qcode).performClick();
        Intent code = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupQRActivity.class.getName(), code.getComponent().getClassName());
        // The QR screen receives the whole Team as a serializable extra.
        assertEquals("1000", ((Team) code.getSerializableExtra("intent_data")).getId());
    }

    /**
     * Only the team id is passed as intent_data; the rest comes from the login set-up.
     */
    private static GroupDetailsActivity open() {
        Intent intent = new Intent();
        intent.putExtra("intent_data", "1000");
        return startScreen(GroupDetailsActivity.class, intent);
    }

    /** Taps 删除并退出 and confirms. */
    private static void leave(GroupDetailsActivity screen) {
        // tv_exit raises the confirm popup, and its warning text is checked before tv_true
        // confirms.
        screen.findViewById(R.id.tv_exit).performClick();
        assertTrue(DiscountsToGroupScreens.popupTexts(screen).contains("删除并退出后,将不再接收此群消息"));
        DiscountsToGroupScreens.popupView(screen, R.id.tv_true).performClick();
        // settle() lets the leave calls, the toast and the finish run.
        settle();
    }

    /** The user and count - 1 more accounts, each with a profile. */
    private static String[] accounts(int count) {
        // Index 0 is USER_ID, and the rest are 30000 plus the index; count 44 gives 30001 to
        // 30043, each with a profile named 成员 plus its index.
        String[] accounts = new String[count];
        accounts[0] = USER_ID;
        for (int i = 1; i < count; i++) {
            accounts[i] = String.valueOf(30000 + i);
            LocalImStore.get().putUser(new NimUserInfo(accounts[i], "成员" + i, "", "", null));
        }
        return accounts;
    }
}
