/*
 * Checks the large-image viewer, which pages through the image list from the given position and
 * shows an index counted from 1 over the total. A position outside the list falls back to the
 * first image, swiping updates the index, and tapping a page closes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 查看大图: pages through the given pictures from the given one. */
public class LargeImageActivityTest extends ShopServerTest {

    @Test
    public void showsThePositionAmongTheImages() {
        // Three images, built from URLs that are never loaded.
        java.util.ArrayList<groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo> images = new java.util.ArrayList<>();
        images.add(new groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo("https://api.shop.example/a.png"));
        images.add(new groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo("https://api.shop.example/b.png"));
        images.add(new groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo("https://api.shop.example/c.png"));
        // As BaseActivity.showLargeImage opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImageActivity.class);
        // The flags match those of the opener mentioned below and do not change what is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putParcelableArrayListExtra(LargeImageActivity.IMAGE_SOURCES_KEY, images);
        // Position 1 counts from zero, so the index shows 2/3.
        intent.putExtra(LargeImageActivity.POSITION_KEY, 1);

        LargeImageActivity screen = startScreen(LargeImageActivity.class, intent);

        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("2/3"));
    }

    @Test
    public void swipingUpdatesTheIndexAndATapCloses() {
        java.util.ArrayList<groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo> images = new java.util.ArrayList<>();
        images.add(new groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo("https://api.shop.example/a.png"));
        images.add(new groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo("https://api.shop.example/b.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImageActivity.class);
        intent.putParcelableArrayListExtra(LargeImageActivity.IMAGE_SOURCES_KEY, images);
        // A position outside the list starts at the first picture.
        intent.putExtra(LargeImageActivity.POSITION_KEY, 7);
        LargeImageActivity screen = startScreen(LargeImageActivity.class, intent);
        // Position 7 is outside a list of two, so the index shows 1/2.
        assertTrue(StartApp.describe(screen).contains("1/2"));

        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.viewPager);
        // Moving to page 1 without animation and settling makes the index show 2/2.
        pager.setCurrentItem(1, false);
        settle();
        assertTrue(StartApp.describe(screen).contains("2/2"));

        // Tapping a page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
