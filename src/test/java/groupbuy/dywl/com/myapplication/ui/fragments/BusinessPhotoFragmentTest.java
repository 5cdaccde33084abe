/*
 * Drives BusinessPhotoActivity against the test shop server. Each test queues an album-list reply
 * and starts the screen with shop id 7. It then reads the tab labels and the grid of whichever
 * BusinessPhotoFragment is visible. The tests fix how albums map to pages: the first two albums
 * get their own tabs, every later album is merged into the third tab, an album without a pics list
 * shows an empty grid, and a reply with only one album builds no photo pages. A photo tap is
 * checked through the intent that starts LargeImageActivity.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.ui.activities.BusinessPhotoActivity;
import groupbuy.dywl.com.myapplication.ui.activities.LargeImageActivity;
import groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BusinessPhotoActivity's pages: each BusinessPhotoFragment shows its album's photos and opens them large. */
public class BusinessPhotoFragmentTest extends ShopServerTest {

    /**
     * Four albums holding two, one, one and one photos. The first two albums get named tabs, and
     * the last two (d and e) are what the third tab is expected to merge, which gives it two
     * photos.
     */
    private static final String ALBUMS = "{\"status\":\"1\",\"msg\":\"\",\"list\":["
            + "{\"ac_name\":\"环境\",\"pics\":[{\"ap_url\":\"https://shop.sample-mall.example/a.jpg\"},{\"ap_url\":\"https://shop.sample-mall.example/b.jpg\"}]},"
            + "{\"ac_name\":\"菜品\",\"pics\":[{\"ap_url\":\"https://shop.sample-mall.example/c.jpg\"}]},"
            + "{\"ac_name\":\"门头\",\"pics\":[{\"ap_url\":\"https://shop.sample-mall.example/d.jpg\"}]},"
            + "{\"ac_name\":\"包间\",\"pics\":[{\"ap_url\":\"https://shop.sample-mall.example/e.jpg\"}]}]}";

    /**
     * The reply is registered before the screen starts, so the album request sent at start-up
     * finds it. The intent_id extra is what the first test expects back as the shop_id form field.
     */
    private static BusinessPhotoActivity startPhotos() {
        server.reply("/apiv200//Album/show_albumlist", ALBUMS);
        return startScreen(BusinessPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessPhotoActivity.class).putExtra("intent_id", "7"));
    }

    /**
     * Several photo fragments can be alive at once, so the page on screen is picked by its
     * user-visible hint rather than by position. The first fragment found with that hint wins.
     */
    private static RecyclerView shownGrid(BusinessPhotoActivity screen) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusinessPhotoFragment && f.getUserVisibleHint()) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Reached when no visible BusinessPhotoFragment exists, so the caller fails with a
        // readable message instead of a null dereference.
        throw new AssertionError("no photo page shown");
    }

    @Test
    public void firstAlbumShowsItsPhotos() {
        BusinessPhotoActivity screen = startPhotos();

        assertEquals("7", server.lastRequest("/apiv200//Album/show_albumlist").form.get("shop_id"));
        assertEquals("环境", ((TextView) screen.findViewById(R.id.tv0)).getText().toString());
        assertEquals("菜品", ((TextView) screen.findViewById(R.id.tv1)).getText().toString());
        // The third tab keeps its own fixed label rather than taking the third album's name.
        assertEquals("其他", ((TextView) screen.findViewById(R.id.tv2)).getText().toString());
        // Two items: the first album's a.jpg and b.jpg.
        assertEquals(2, shownGrid(screen).getAdapter().getItemCount());
    }

    @Test
    public void firstAlbumWithoutPhotosShowsAnEmptyPage() {
        // The first album has no pics key at all, not an empty array, yet its name still reaches
        // the first tab.
        server.reply("/apiv200//Album/show_albumlist", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"ac_name\":\"环境\"},"
                + "{\"ac_name\":\"菜品\",\"pics\":[{\"ap_url\":\"https://shop.sample-mall.example/c.jpg\"}]}]}");
        BusinessPhotoActivity screen = startScreen(BusinessPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessPhotoActivity.class).putExtra("intent_id", "7"));

        assertEquals("环境", ((TextView) screen.findViewById(R.id.tv0)).getText().toString());
        assertEquals(0, shownGrid(screen).getAdapter().getItemCount());
    }

    @Test
    public void otherPageMergesTheRestAndOpensTheTappedOne() {
        BusinessPhotoActivity screen = startPhotos();

        screen.findViewById(R.id.tv2).performClick();
        settle();
        RecyclerView grid = shownGrid(screen);
        // Two items, d.jpg and e.jpg, come from the third and fourth albums. The second album's
        // c.jpg stays on its own tab and is not repeated here.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Tapping the second child must start LargeImageActivity at position 1 with the whole
        // merged list, not just the tapped photo.
        grid.getChildAt(1).performClick();

        Intent large = shadowOf(screen).getNextStartedActivity();
        assertEquals(LargeImageActivity.class.getName(), large.getComponent().getClassName());
        assertEquals(1, large.getIntExtra(LargeImageActivity.POSITION_KEY, -1));
        ArrayList<LargeImageThumbViewInfo> images = large.getParcelableArrayListExtra(LargeImageActivity.IMAGE_SOURCES_KEY);
        assertEquals(2, images.size());
        assertEquals("https://shop.sample-mall.example/d.jpg", images.get(0).getUrl());
        assertEquals("https://shop.sample-mall.example/e.jpg", images.get(1).getUrl());
    }

    @Test
    public void singleAlbumBuildsNoPages() {
        server.reply("/apiv200//Album/show_albumlist", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"ac_name\":\"环境\",\"pics\":[]}]}");
        BusinessPhotoActivity screen = startScreen(BusinessPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessPhotoActivity.class).putExtra("intent_id", "7"));

        // The single album's name is not put on the first tab: the tabs keep their plain words.
        assertTrue(!"环境".equals(((TextView) screen.findViewById(R.id.tv0)).getText().toString()));
        // The fragment manager may hold fragments of other types. So either no fragments at all,
        // or a first fragment that is not a photo page, counts as no pages built.
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty()
                || !(screen.getSupportFragmentManager().getFragments().get(0) instanceof BusinessPhotoFragment));
    }
}
