package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 好友分组: the friend groups with their member counts; a group opens to its members. */
public class ExpandableListViewActivityTest extends ShopServerTest {

    @Test
    public void groupsOpenToTheirMembers() {
        ExpandableListViewActivity screen = startScreen(ExpandableListViewActivity.class, new Intent());
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("我的好友"));
        assertTrue(shown, shown.contains("黑名单"));

        tap(screen, "我的好友");
        tap(screen, "小红");

        assertEquals("点击了小红", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the list row that shows this text, as a finger on the list does. */
    private static void tap(ExpandableListViewActivity screen, String text) {
        ExpandableListView list = screen.findViewById(R.id.expandedList);
        View row = ScoreToTaskScreens.row(screen, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }
}
