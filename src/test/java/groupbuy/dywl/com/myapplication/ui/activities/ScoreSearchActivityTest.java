/*
 * Runs one search on ScoreSearchActivity: it types a padded keyword, taps search and lets the
 * request finish with settle. It then checks the form sent, the rows shown and the product intent
 * that a row starts. The test needs a logged-in user and the stored Hangzhou city, since the
 * request carries city_id 330100.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points-goods search: the keyword goes to the server, a result opens the product. */
public class ScoreSearchActivityTest extends ShopServerTest {

    @Test
    public void searchesAndOpensAResult() {
        ScoreToTaskScreens.login();
        ScoreMallActivityTest.cityHangzhou();
        server.reply("/apiv200/tuan/integralTuanList", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"tuan_id\":\"88\",\"act_id\":1,\"title\":\"双人下午茶\",\"intro\":\"湖滨店\",\"integral\":\"150\",\"price\":\"12\"},"
                + "{\"tuan_id\":\"89\",\"act_id\":2,\"title\":\"单人简餐\",\"intro\":\"武林店\",\"integral\":\"80\",\"price\":\"5\"}]}");
        ScoreSearchActivity screen = startScreen(ScoreSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreSearchActivity.class));

        ((EditText) screen.findViewById(R.id.et_search)).setText(" 下午茶 ");
        // The keyword was typed with spaces around it, and the form checked below holds it
        // trimmed.
        screen.findViewById(R.id.tv_search).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/tuan/integralTuanList");
        assertEquals("下午茶", sent.form.get("keyword"));
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals("1", sent.form.get("page"));
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("双人下午茶"));
        assertTrue(shown, shown.contains("湖滨店"));

        ScoreToTaskScreens.row(screen, "双人下午茶").performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("intent_type"));
        // This row has act_id 1 and opens with intent_data 2, the same value the mall's flash-sale
        // tab, whose act_id is also 1, passes.
        assertEquals(2, next.getIntExtra("intent_data", 0));
    }
}
