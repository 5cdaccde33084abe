/*
 * Checks the search screen against the shop server. Saved search tags are listed on open, and
 * typing asks the server for matching shops. Tapping a hint opens the search results and stores
 * the hint as a new tag. savedTags reads the stored tags back from the database, so the test can
 * check what was remembered.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.SearchHistoryEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search box: the user's past searches, shop hints while typing, and the search itself. */
public class SearchHistoryActivityTest extends ShopServerTest {

    /**
     * Returns the tags of all stored search-history rows, for any user, in load order.
     */
    private static List<String> savedTags() {
        List<String> tags = new ArrayList<>();
        for (SearchHistoryEntity e : GreenDaoHelper.getInstance().getDaoSession().getSearchHistoryEntityDao().loadAll()) {
            tags.add(e.getTag());
        }
        return tags;
    }

    @Test
    public void hintOpensSearchAndIsRemembered() {
        ScoreToTaskScreens.login();
        ScoreMallActivityTest.cityHangzhou();
        // Cleared first, so only the one seeded tag exists and the final count is exact.
        GreenDaoHelper.getInstance().getDaoSession().getSearchHistoryEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getSearchHistoryEntityDao()
                .insert(new SearchHistoryEntity("h1", ScoreToTaskScreens.USER, "奶茶"));
        server.reply("/apiv200/seek/searchShop", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"shop_id\":\"s1\",\"shop_name\":\"星巴克(湖滨店)\"},{\"shop_id\":\"s2\",\"shop_name\":\"星巴克(西湖店)\"}]}");
        SearchHistoryActivity screen = startScreen(SearchHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchHistoryActivity.class));
        assertTrue(ScoreToTaskScreens.shown(screen).contains("奶茶"));

        ((EditText) screen.findViewById(R.id.et_search)).setText("星巴");
        // Setting the text fires the hint request, and settle lets the reply arrive before the
        // sent form is read.
        settle();
        ShopServer.Request sent = server.lastRequest("/apiv200/seek/searchShop");
        assertEquals("星巴", sent.form.get("keyword"));
        // The city id is expected from the city that cityHangzhou() stored.
        assertEquals("330100", sent.form.get("city_id"));
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("星巴克(湖滨店)"));
        // While hints are shown, the saved history is hidden.
        assertTrue(shown, !shown.contains("奶茶"));

        ScoreToTaskScreens.row(screen, "星巴克(湖滨店)").performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("星巴克(湖滨店)", next.getStringExtra("intent_data"));
        assertTrue(savedTags().toString(), savedTags().contains("星巴克(湖滨店)"));
        // Two tags in all: the seeded one plus the tapped hint.
        assertEquals(2, savedTags().size());
    }
}
