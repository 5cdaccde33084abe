/*
 * Tests the two recommender-picking friend lists and the empty friend list. Each pick test passes
 * a serialized friend list under "intent_data", clicks one row's recommend button, confirms the
 * popup and reads back the friend the screen returns. Friends are added out of nickname order (Zoe
 * before Amy), and rows are found by nickname rather than by position. This shows that the chosen
 * row still maps to its own friend after the screen sorts them. The recommendButton helper is
 * shared by both pick tests.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.bean.BeMekerBean;
import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;

import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.clickInPopup;
import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.popupTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FriendListActivity and FriendTuiJianListActivity: choosing a recommender, and no friends. */
public class RecommenderPickTest extends ShopServerTest {

    @Test
    public void makerFriendChosenAfterTheSortIsReturned() {
        ArrayList<BeMekerBean.FriendBean> friends = new ArrayList<>();
        friends.add(FriendListActivityTest.friend("11", "Zoe", "赵六"));
        friends.add(FriendListActivityTest.friend("12", "Amy", "钱七"));
        Intent intent = new Intent();
        // The cast selects the Serializable overload of putExtra, which ArrayList satisfies.
        intent.putExtra("intent_data", (Serializable) friends);
        FriendListActivity screen = startScreen(FriendListActivity.class, intent);

        recommendButton(screen, "Zoe").performClick();
        settle();
        // The popup texts serve as the failure message, so a missing question shows what the popup
        // actually held. The question names the real name 赵六, not the nickname Zoe.
        assertTrue(popupTexts(screen), popupTexts(screen).contains("是否选择赵六为你的推荐人？"));
        clickInPopup(screen, "确定");
        settle();

        // Result code 1 and pid "11" together show that the confirmed friend is Zoe's entry, the
        // first one added, even though it is not first alphabetically.
        assertEquals(1, shadowOf(screen).getResultCode());
        BeMekerBean.FriendBean chosen = (BeMekerBean.FriendBean) shadowOf(screen).getResultIntent().getSerializableExtra("intent_data");
        assertEquals("11", chosen.pid);
        // Returning the friend must also finish the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void taskFriendChosenAfterTheSortIsReturned() {
        ArrayList<TaskInfoBean.ListBean.FriendBean> friends = new ArrayList<>();
        friends.add(FriendTuiJianListActivityTest.friend("21", "Zed", "孙八"));
        friends.add(FriendTuiJianListActivityTest.friend("22", "Bob", "周九"));
        Intent intent = new Intent();
        intent.putExtra("intent_data", (Serializable) friends);
        FriendTuiJianListActivity screen = startScreen(FriendTuiJianListActivity.class, intent);

        // Same path as the maker list, but with TaskInfoBean friends; this test checks only the
        // returned pid, not the result code.
        recommendButton(screen, "Zed").performClick();
        settle();
        assertTrue(popupTexts(screen), popupTexts(screen).contains("是否选择孙八为你的推荐人？"));
        clickInPopup(screen, "确定");
        settle();

        TaskInfoBean.ListBean.FriendBean chosen = (TaskInfoBean.ListBean.FriendBean) shadowOf(screen).getResultIntent().getSerializableExtra("intent_data");
        assertEquals("21", chosen.pid);
    }

    @Test
    public void withoutFriendsSaysSo() {
        // No "intent_data" extra at all, so the screen must show its empty state instead of a
        // list.
        FriendListActivity screen = startScreen(FriendListActivity.class, new Intent());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sideBar).getVisibility());
        assertTrue(StartApp.describe(screen).contains("您还没有创客好友哦~"));
    }

    /** The recommend button (tv_tuijian) of the row that shows the nickname. */
    private static View recommendButton(Activity screen, String nickname) {
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.lv_contact);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The nickname must be followed by a line break in the row's collected texts. Only
            // rows that hold a tv_tuijian count, so rows without the button are passed over.
            if (DiscountsToGroupScreens.texts(row).contains(nickname + "\n") && row.findViewById(R.id.tv_tuijian) != null) {
                return row.findViewById(R.id.tv_tuijian);
            }
        }
        // Failing with the whole screen description shows which rows were actually rendered.
        throw new AssertionError("no row " + nickname + ": " + StartApp.describe(screen));
    }
}
