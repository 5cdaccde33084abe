package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** 好友分组: the screen opens with its title. */
public class ExpandableListViewActivityTest extends ShopServerTest {

    @Test
    public void showsItsTitle() {
        ExpandableListViewActivity screen = startScreen(ExpandableListViewActivity.class, new Intent());

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("好友分组"));
    }
}
