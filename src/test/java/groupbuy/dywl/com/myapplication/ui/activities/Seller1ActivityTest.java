/*
 * Checks the screen that shows a merchant certification audit result. On open it asks the audit
 * endpoint with the user's id. Depending on the audit value, it shows either a rejection with its
 * note or an under-review state. The same tv_update button then either reopens the application
 * form and closes this screen, or asks the server again.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant audit result: a rejection shows its reason and leads back to the form. */
public class Seller1ActivityTest extends ShopServerTest {

    private static final String AUDITS = "/apiv200/api/MerchantCertification/ceraudits";

    @Test
    public void rejectionShowsReasonAndReopensTheForm() {
        ScoreToTaskScreens.login();
        // audit "2" is the rejected case, and its note is appended to the failure text.
        server.reply(AUDITS, "{\"status\":1,\"msg\":\"\",\"list\":{\"audit\":\"2\",\"note\":\"营业执照不清晰\"}}");
        Seller1Activity screen = startScreen(Seller1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Seller1Activity.class));
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("审核失败,营业执照不清晰"));
        assertTrue(shown, shown.contains("重新认证"));
        assertEquals(ScoreToTaskScreens.USER, server.lastRequest(AUDITS).form.get("userid"));

        // In the rejected state, tv_update carries the 重新认证 label and leads back to the form.
        screen.findViewById(R.id.tv_update).performClick();

        assertEquals(SellerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void underReviewRefreshAsksAgain() {
        ScoreToTaskScreens.login();
        // audit "0" is the under-review case, in which tv_update reads 刷新.
        server.reply(AUDITS, "{\"status\":1,\"msg\":\"\",\"list\":{\"audit\":\"0\"}}");
        Seller1Activity screen = startScreen(Seller1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Seller1Activity.class));
        assertTrue(ScoreToTaskScreens.shown(screen).contains("刷新"));

        screen.findViewById(R.id.tv_update).performClick();
        settle();

        int asked = 0;
        for (shopserver.ShopServer.Request r : server.requests()) if (r.path.equals(AUDITS)) asked++;
        // Two requests in all: one on open and one from the refresh tap.
        assertEquals(2, asked);
    }
}
