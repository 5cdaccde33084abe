/*
 * Checks that the order screen opens on the pager page given as intent_id, with the matching tab
 * checked and coloured.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的订单 (opened from the me tab; intent_id 2 is the 待使用 row). */
public class GroupOrderActivityTest extends ShopServerTest {

    @Test
    public void opensOnThePageAskedFor() {
        DiscountsToGroupScreens.logIn();
        Intent intent = new Intent();
        // intent_id is passed as an int, and 2 selects the third page.
        intent.putExtra("intent_id", 2);

        GroupOrderActivity screen = startScreen(GroupOrderActivity.class, intent);

        // The page index and the checked tab must agree, or the tab bar would highlight the wrong
        // page.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        RadioButton waitUse = (RadioButton) screen.findViewById(R.id.rb_wait_use);
        assertTrue(waitUse.isChecked());
        // The checked tab's text colour is compared as an ARGB int.
        assertEquals(0xfff74547, waitUse.getCurrentTextColor());
    }
}
