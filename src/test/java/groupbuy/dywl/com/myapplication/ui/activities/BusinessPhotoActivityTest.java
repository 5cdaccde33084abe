/*
 * Covers BusinessPhotoActivity, which fetches a shop's albums by the intent_id shop id. The first
 * two album names title tabs tv0 and tv1, and tv2 reads 其他. userid and token are sent only when a
 * user is logged in. The ViewPager gets an adapter only when the reply has enough albums; a tapped
 * tab moves the pager and shows only its own underline.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** 商家图片: the shop's first two albums name the tabs. */
public class BusinessPhotoActivityTest extends ShopServerTest {

    /**
     * The path is matched as written, double slash included, by server.reply and lastRequest.
     */
    static final String ALBUMS = "/apiv200//Album/show_albumlist";

    /**
     * Reads the current text of the TextView with this id.
     */
    private static String text(BusinessPhotoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsNameTheTabs() {
        server.reply(ALBUMS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"ac_id\":1,\"ac_name\":\"环境\",\"pics\":[]},"
                + "{\"ac_id\":2,\"ac_name\":\"菜品\",\"pics\":[]}]}");

        BusinessPhotoActivity screen = startScreen(BusinessPhotoActivity.class, new Intent().putExtra("intent_id", "88"));

        ShopServer.Request sent = server.lastRequest(ALBUMS);
        assertEquals("88", sent.form.get("shop_id"));
        // Logged out, the request has no userid key at all.
        assertFalse(sent.form.containsKey("userid"));
        assertEquals("环境", text(screen, R.id.tv0));
        assertEquals("菜品", text(screen, R.id.tv1));
        // tv2 keeps 其他 whatever the reply holds.
        assertEquals("其他", text(screen, R.id.tv2));
    }

    @Test
    public void oneAlbumBuildsNoPages() {
        // A single album.
        server.reply(ALBUMS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"ac_id\":1,\"ac_name\":\"环境\",\"pics\":[]}]}");

        BusinessPhotoActivity screen = startScreen(BusinessPhotoActivity.class, new Intent().putExtra("intent_id", "88"));

        // With one album the pager gets no adapter; two albums are enough to build the pages in
        // the other tests.
        assertNull(((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void loggedInUserIsSent() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(ALBUMS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");

        startScreen(BusinessPhotoActivity.class, new Intent().putExtra("intent_id", "88"));

        assertEquals("10086", server.lastRequest(ALBUMS).form.get("userid"));
        // The login's token goes along with the userid.
        assertEquals("tok-1", server.lastRequest(ALBUMS).form.get("token"));
    }

    @Test
    public void tappedTabIsHighlighted() {
        server.reply(ALBUMS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"ac_id\":1,\"ac_name\":\"环境\",\"pics\":[]},"
                + "{\"ac_id\":2,\"ac_name\":\"菜品\",\"pics\":[]}]}");
        BusinessPhotoActivity screen = startScreen(BusinessPhotoActivity.class, new Intent().putExtra("intent_id", "88"));

        // tv2 is the third tab, so the pager moves to item 2.
        screen.findViewById(R.id.tv2).performClick();

        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.v2).getVisibility());
        // Only the tapped tab's underline stays visible.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.v0).getVisibility());
    }
}
