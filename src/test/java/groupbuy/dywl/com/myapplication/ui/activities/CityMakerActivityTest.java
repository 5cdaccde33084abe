/*
 * Robolectric tests cover the agent-city picker. `storeCityTree` seeds a six-row tree of two
 * provinces, three cities and one area, where each row names its parent by id. A test starts the
 * picker at a level passed as "intent_id" and taps an entry by its visible text. It then reads
 * back result code 2, the picked id as a string, and a full name built by joining the ancestors'
 * names down to the pick. `click` and `find` search the visible view tree for a `TextView` with
 * exactly that text.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.CityDataEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agent-city picker, opened from MakerGoUpActivity with the level (2 province, 3 city, 4 area). */
public class CityMakerActivityTest extends ShopServerTest {

    @Before
    public void storeCityTree() {
        // The third and fourth arguments are level and parent id. "西湖区" points to 3301, which
        // points to 33, and that chain yields "浙江省杭州市西湖区".
        GreenDaoHelper.getInstance().setCityData(Arrays.asList(
                new CityDataEntity(33, "浙江省", 2, 0, 1, 0),
                new CityDataEntity(32, "江苏省", 2, 0, 1, 0),
                new CityDataEntity(3301, "杭州市", 3, 33, 1, 0),
                new CityDataEntity(3302, "宁波市", 3, 33, 1, 0),
                new CityDataEntity(3201, "南京市", 3, 32, 1, 0),
                new CityDataEntity(330106, "西湖区", 4, 3301, 1, 0)));
    }

    @Test
    public void pickedCityComesBackWithItsProvince() {
        CityMakerActivity screen = start(3);
        ListView list = (ListView) screen.findViewById(R.id.lv_contact);
        // The adapter count includes header rows, so these are subtracted. The three level-3 rows
        // are 杭州市, 宁波市 and 南京市.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sideBar).getVisibility());
        // The list shows the city as "宁波", since `find` needs an exact text match, while the
        // result still carries "宁波市".
        click(screen, "宁波");

        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("3302", shadowOf(screen).getResultIntent().getStringExtra("intent_id"));
        assertEquals("浙江省宁波市", shadowOf(screen).getResultIntent().getStringExtra("intent_data"));
    }

    @Test
    public void pickedAreaComesBackWithCityAndProvince() {
        CityMakerActivity screen = start(4);
        click(screen, "西湖区");

        assertEquals("330106", shadowOf(screen).getResultIntent().getStringExtra("intent_id"));
        assertEquals("浙江省杭州市西湖区", shadowOf(screen).getResultIntent().getStringExtra("intent_data"));
    }

    @Test
    public void searchFiltersTheListAndPicksFromTheResult() {
        CityMakerActivity screen = start(3);
        ((EditText) screen.findViewById(R.id.et_search)).setText("南");
        settle();
        ListView list = (ListView) screen.findViewById(R.id.lv_contact);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        click(screen, "南京");

        assertEquals("3201", shadowOf(screen).getResultIntent().getStringExtra("intent_id"));
        assertEquals("江苏省南京市", shadowOf(screen).getResultIntent().getStringExtra("intent_data"));
    }

    private static CityMakerActivity start(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityMakerActivity.class);
        intent.putExtra("intent_id", level);
        return startScreen(CityMakerActivity.class, intent);
    }

    /**
     * Fails with "no visible …" instead of a null pointer when nothing matches.
     */
    static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no visible " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        // An invisible view cuts off its whole subtree, so hidden copies of a text are never
        // clicked.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The match is exact and whole-text. The first hit in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
