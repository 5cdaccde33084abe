/*
 * Opens AccessDetailsActivity with stubbed tag_list and discuss replies and checks both the texts
 * shown and the form fields each request carries. The intent's intent_id becomes shop_id, and its
 * byte intent_data picks the filter: 1 sends no img field, 2 sends img=1. An int TAG_ID becomes
 * tag, and intent_type without a shop asks by tuan_id. The load-more tests check the page counter:
 * a page that comes back empty or fails is not counted, so the next load asks for it again.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Before;
import org.junit.Test;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 评论详情, opened from a shop's page with the shop id and the filter byte. */
public class AccessDetailsActivityTest extends ShopServerTest {

    private static final String TAGS = "/apiv200/tuan/tag_list";
    private static final String DISCUSS = "/apiv200/tuan/discuss";

    /**
     * Runs before each test. The current city is stored so discuss can send its id, and both paths
     * get a default reply that single tests may replace.
     */
    @Before
    public void cityAndReplies() {
        AboutToBuyScreens.city("330100", "杭州");
        server.reply(TAGS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"id\":7,\"name\":\"味道好\",\"count\":5},"
                + "{\"id\":9,\"name\":\"环境好\",\"count\":0}]}");
        server.reply(DISCUSS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"comment_id\":\"1\",\"contents\":\"下午茶很好吃\","
                + "\"create_time\":1500000000,\"score\":\"5\",\"user\":{\"nickname\":\"小红\"},\"pic\":[]},{\"comment_id\":\"2\","
                + "\"contents\":\"环境安静\",\"create_time\":1500000100,\"score\":\"4\",\"user\":{\"nickname\":\"小蓝\"},\"pic\":[]}]}");
    }

    @Test
    public void showsShopTagsAndComments() {
        Intent intent = new Intent().putExtra("intent_id", "88").putExtra("intent_data", (byte) 1);

        startScreen(AccessDetailsActivity.class, intent);

        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("评论详情"));
        // Each tag is shown as its name and count, here 味道好 with 5.
        assertTrue(shown, shown.contains("味道好 5"));
        assertTrue(shown, shown.contains("下午茶很好吃"));
        assertTrue(shown, shown.contains("环境安静"));
        assertEquals("88", server.lastRequest(TAGS).form.get("shop_id"));
        ShopServer.Request discuss = server.lastRequest(DISCUSS);
        assertEquals("330100", discuss.form.get("city_id"));
        assertEquals("88", discuss.form.get("shop_id"));
        assertEquals("1", discuss.form.get("page"));
        // Filter byte 1 leaves the img field out altogether rather than sending 0.
        assertFalse(discuss.form.containsKey("img"));
    }

    @Test
    public void imageFilterAsksOnlyCommentsWithImages() {
        startScreen(AccessDetailsActivity.class, new Intent().putExtra("intent_id", "88").putExtra("intent_data", (byte) 2));

        ShopServer.Request discuss = server.lastRequest(DISCUSS);
        assertEquals("1", discuss.form.get("img"));
        assertFalse(discuss.form.containsKey("tag"));
    }

    @Test
    public void tagChosenOnTheShopPageFiltersComments() {
        startScreen(AccessDetailsActivity.class, new Intent().putExtra("intent_id", "88")
                .putExtra("intent_data", (byte) 1).putExtra("TAG_ID", 9));

        assertEquals("9", server.lastRequest(DISCUSS).form.get("tag"));
    }

    @Test
    public void groupBuyCommentsAskByTuanId() {
        startScreen(AccessDetailsActivity.class, new Intent().putExtra("intent_type", "t5"));

        assertEquals("t5", server.lastRequest(TAGS).form.get("tuan_id"));
        assertEquals("t5", server.lastRequest(DISCUSS).form.get("tuan_id"));
        // Asking by group buy still sends shop_id, left empty.
        assertEquals("", server.lastRequest(DISCUSS).form.get("shop_id"));
    }

    @Test
    public void switchingToImagesReloadsWithImagesOnly() {
        AccessDetailsActivity screen = startScreen(AccessDetailsActivity.class,
                new Intent().putExtra("intent_id", "88").putExtra("intent_data", (byte) 1));
        // Counts the requests so far, so only those caused by the click are checked below.
        int before = server.requests().size();

        screen.findViewById(R.id.viewFilterImg).performClick();
        settle();

        int reloads = 0;
        // Every discuss request after the click must ask for images and start again at page 1, and
        // at least one must be sent.
        for (ShopServer.Request sent : server.requests().subList(before, server.requests().size())) {
            if (!sent.path.equals(DISCUSS)) continue;
            reloads++;
            assertEquals("1", sent.form.get("img"));
            assertEquals("1", sent.form.get("page"));
        }
        assertTrue(reloads > 0);
    }

    @Test
    public void emptyNextPageIsAskedAgainNextTime() {
        AccessDetailsActivity screen = startScreen(AccessDetailsActivity.class,
                new Intent().putExtra("intent_id", "88").putExtra("intent_data", (byte) 1));
        // Page 1 has already loaded with the two comments; from here on discuss returns an empty
        // list.
        server.reply(DISCUSS, "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");

        screen.onLoadMore();
        settle();
        assertEquals("2", server.lastRequest(DISCUSS).form.get("page"));
        screen.onLoadMore();
        settle();

        // Page 2 came back empty, so the second load asks for page 2 again, and the first page's
        // comments stay on screen.
        assertEquals("2", server.lastRequest(DISCUSS).form.get("page"));
        assertTrue(AboutToBuyScreens.texts().contains("下午茶很好吃"));
    }

    @Test
    public void failedNextPageIsAskedAgainNextTime() {
        AccessDetailsActivity screen = startScreen(AccessDetailsActivity.class,
                new Intent().putExtra("intent_id", "88").putExtra("intent_data", (byte) 1));
        // From here on discuss fails with 500, so neither load-more succeeds.
        server.reply(DISCUSS, 500, "");

        screen.onLoadMore();
        settle();
        screen.onLoadMore();
        settle();

        // After two failed loads the request is still for page 2, not 3.
        assertEquals("2", server.lastRequest(DISCUSS).form.get("page"));
    }
}
