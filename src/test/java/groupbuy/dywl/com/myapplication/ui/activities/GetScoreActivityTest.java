package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** 赚积分 (opened from MyScoreActivity): the screen opens with its title. */
public class GetScoreActivityTest extends ShopServerTest {

    @Test
    public void showsItsTitle() {
        GetScoreActivity screen = startScreen(GetScoreActivity.class, new Intent());

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("赚积分"));
    }
}
