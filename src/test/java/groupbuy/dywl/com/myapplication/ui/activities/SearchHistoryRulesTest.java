/*
 * Tests how SearchHistoryActivity keeps per-user search tags in the greenDAO table. Each test
 * starts from a logged-in user, Hangzhou as the city and an empty history table. It seeds tags
 * with saved, searches through the text box and search button, and reads back each user's tags
 * with tagsOf. The tests treat tagsOf's order as oldest first.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.SearchHistoryEntity;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.SearchHistoryEntityDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search history's rules: at most five tags a user, newest last, cleared per user. */
public class SearchHistoryRulesTest extends ShopServerTest {

    private SearchHistoryEntityDao dao;

    @Before
    public void userAndCity() {
        ScoreToTaskScreens.login();
        ScoreMallActivityTest.cityHangzhou();
        dao = GreenDaoHelper.getInstance().getDaoSession().getSearchHistoryEntityDao();
        // The history is emptied after the login, so no tags left over from another test change
        // the count of five.
        dao.deleteAll();
    }

    private void saved(String userid, String... tags) {
        // Each entry's key is the user id joined with the tag, so the same tag for two users gives
        // two distinct keys.
        for (String tag : tags) dao.insert(new SearchHistoryEntity(userid + tag, userid, tag));
    }

    private List<String> tagsOf(String userid) {
        List<String> tags = new ArrayList<>();
        // Filters loadAll by user id and keeps loadAll's order, which the assertions read from
        // oldest to newest.
        for (SearchHistoryEntity e : dao.loadAll()) if (userid.equals(e.getUserid())) tags.add(e.getTag());
        return tags;
    }

    private SearchHistoryActivity searchFor(String text) {
        SearchHistoryActivity screen = startScreen(SearchHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchHistoryActivity.class));
        ((EditText) screen.findViewById(R.id.et_search)).setText(text);
        // Tapping search both records the tag and starts SearchActivity with the keyword in
        // "intent_data".
        screen.findViewById(R.id.tv_search).performClick();
        return screen;
    }

    @Test
    public void fullHistoryDropsTheOldestTag() {
        // Five tags fill the history, so a sixth search must remove 火锅, the first one saved.
        saved(ScoreToTaskScreens.USER, "火锅", "奶茶", "烧烤", "咖啡", "面包");

        SearchHistoryActivity screen = searchFor("寿司");

        assertEquals(Arrays.asList("奶茶", "烧烤", "咖啡", "面包", "寿司"), tagsOf(ScoreToTaskScreens.USER));
        assertEquals("寿司", shadowOf(screen).getNextStartedActivity().getStringExtra("intent_data"));
    }

    @Test
    public void searchingAgainMovesTheTagToNewest() {
        saved(ScoreToTaskScreens.USER, "火锅", "奶茶");

        // Searching a tag that is already saved moves it to the end instead of adding a duplicate,
        // leaving two entries.
        searchFor("火锅");

        assertEquals(Arrays.asList("奶茶", "火锅"), tagsOf(ScoreToTaskScreens.USER));
    }

    @Test
    public void clearingRemovesOnlyThisUsersTags() {
        saved(ScoreToTaskScreens.USER, "火锅", "奶茶");
        // Another user's tag stays in the table and must survive this user's clear.
        saved("someone-else", "蛋糕");
        SearchHistoryActivity screen = startScreen(SearchHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchHistoryActivity.class));
        assertTrue(ScoreToTaskScreens.shown(screen).contains("奶茶"));

        // The delete icon removes every entry of the current user, and the shown list is refreshed
        // at the same time.
        screen.findViewById(R.id.img_delete).performClick();

        assertTrue(tagsOf(ScoreToTaskScreens.USER).isEmpty());
        assertEquals(Arrays.asList("蛋糕"), tagsOf("someone-else"));
        assertFalse(ScoreToTaskScreens.shown(screen).contains("奶茶"));
    }

    @Test
    public void guestSearchesWithoutHistory() {
        // With no stored user the search still opens the results, but nothing is written to the
        // history.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();

        SearchHistoryActivity screen = searchFor("火锅");

        assertEquals(SearchActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dao.loadAll().isEmpty());
    }

    @Test
    public void guestWhoLogsInMeanwhileHasTheNextSearchSaved() {
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        SearchHistoryActivity screen = startScreen(SearchHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchHistoryActivity.class));
        // Logs in from the results page, comes back and searches again.
        ScoreToTaskScreens.login();

        ((EditText) screen.findViewById(R.id.et_search)).setText("火锅");
        // The login happens after the screen has started, so the screen must check the user when
        // search is tapped, not when it was created.
        screen.findViewById(R.id.tv_search).performClick();

        assertEquals(Arrays.asList("火锅"), tagsOf(ScoreToTaskScreens.USER));
    }
}
