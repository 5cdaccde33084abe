/*
 * Covers taps on GroupActivity, GroupQRActivity opened without a team, and the tabs of
 * GroupOrderActivity. A team row starts an IM team session, which NimUIKit records, and ll_group
 * opens the contact picker in new-team mode. The order screen starts on page 0, and checking a
 * tab's radio button moves the pager and recolours the tab labels.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.netease.nim.uikit.api.NimUIKit;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GroupActivity's taps, GroupQRActivity without a team, GroupOrderActivity's tabs. */
public class GroupListRulesTest extends ShopServerTest {

    @Test
    public void tappingATeamOpensItsChat() {
        DiscountsToGroupScreens.logInWithTeam("");
        GroupActivity screen = startScreen(GroupActivity.class, new Intent());

        rowOf(screen.findViewById(R.id.recyclerView), "周末爬山群").performClick();

        List<String> sessions = NimUIKit.getStartedSessions();
        // Only the last started session is checked, in the form Team/ plus the team id, so earlier
        // sessions do not matter.
        assertEquals("Team/1000", sessions.get(sessions.size() - 1));
    }

    @Test
    public void startingAGroupChatPicksContacts() {
        DiscountsToGroupScreens.logInWithTeam("");
        GroupActivity screen = startScreen(GroupActivity.class, new Intent());

        screen.findViewById(R.id.ll_group).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupAddFriendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("intent_data", 0));
    }

    @Test
    public void codeWithoutTeamCloses() {
        // No extras means no team, so the screen toasts and finishes while starting.
        GroupQRActivity screen = startScreen(GroupQRActivity.class, new Intent());

        assertEquals("该群不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ordersOpenOnAllAndFollowTheTabs() {
        DiscountsToGroupScreens.logIn();
        GroupOrderActivity screen = startScreen(GroupOrderActivity.class, new Intent());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());

        ((RadioButton) screen.findViewById(R.id.rb_wait_access)).setChecked(true);

        // rb_wait_access maps to page 3, and rb_all to page 0.
        assertEquals(3, pager.getCurrentItem());
        // The checked tab takes the ARGB colour 0xfff74547, and an unchecked one falls back to
        // 0xff222222, as read through getCurrentTextColor.
        assertEquals(0xfff74547, ((RadioButton) screen.findViewById(R.id.rb_wait_access)).getCurrentTextColor());
        assertEquals(0xff222222, ((RadioButton) screen.findViewById(R.id.rb_all)).getCurrentTextColor());
    }

    /** The list's row that shows the text. */
    private static View rowOf(View list, String text) {
        // Only the direct children are walked, which are the rows currently laid out.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each text from texts() ends in a newline, so matching text plus newline skips longer
            // texts that merely start with the one sought.
            if (DiscountsToGroupScreens.texts(group.getChildAt(i)).contains(text + "\n")) return group.getChildAt(i);
        }
        // The failure message lists every text in the list, to show which rows were there.
        throw new AssertionError("no row " + text + " in " + DiscountsToGroupScreens.texts(list));
    }
}
