package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** 团购订单 (coupon purchase) screen shows its title with a way back. */
public class BuyCouponsActivityTest extends ShopServerTest {

    @Test
    public void showsGroupOrderTitleAndGoesBack() {
        BuyCouponsActivity screen = startScreen(BuyCouponsActivity.class, new Intent());
        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("团购订单"));

        screen.onLeftClick(null);

        assertTrue(screen.isFinishing());
    }
}
