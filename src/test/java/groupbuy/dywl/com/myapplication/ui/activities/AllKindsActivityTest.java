/*
 * Tests the category screen. The server's classify reply is shown with a 全部 entry before the
 * sub-categories and is stored under cache_kinds. When the request fails, the cached reply is
 * shown instead.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.common.utils.CacheManager;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 全部分类: the server's categories with their sub-categories, led by 全部. */
public class AllKindsActivityTest extends ShopServerTest {

    @Test
    public void showsServerCategories() {
        server.reply("/apiv200/tuan/classify", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"name\":\"美食\","
                + "\"industryID\":\"1\",\"icon\":\"\",\"child\":[{\"name\":\"火锅\",\"industryID\":\"11\",\"PID\":\"1\"},"
                + "{\"name\":\"烧烤\",\"industryID\":\"12\",\"PID\":\"1\"}]}]}");

        startScreen(AllKindsActivity.class, new Intent());

        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("全部分类"));
        assertTrue(shown, shown.contains("美食"));
        assertTrue(shown, shown.contains("全部"));
        assertTrue(shown, shown.contains("火锅"));
        assertTrue(shown, shown.contains("烧烤"));
        // The successful reply body is written to CacheManager under cache_kinds, which the
        // failure test relies on.
        assertTrue(CacheManager.getInstance().getString("cache_kinds").contains("火锅"));
    }

    @Test
    public void cachedCategoriesStayWhenTheServerFails() {
        CacheManager.getInstance().putString("cache_kinds", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"name\":\"丽人\","
                + "\"industryID\":\"2\",\"child\":[{\"name\":\"美发\",\"industryID\":\"21\",\"PID\":\"2\"}]}]}");
        // A 500 reply leaves the cache untouched, so the screen falls back to the stored
        // categories.
        server.reply("/apiv200/tuan/classify", 500, "");

        startScreen(AllKindsActivity.class, new Intent());

        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("丽人"));
        assertTrue(shown, shown.contains("美发"));
        // 美食 is not in the cache or in any reply here, so its absence shows that only the cached
        // categories appear.
        assertFalse(shown, shown.contains("美食"));
    }
}
