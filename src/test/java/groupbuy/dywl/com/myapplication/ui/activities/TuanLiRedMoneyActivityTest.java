/*
 * Checks the red-envelope screen along its three entry paths and the event it posts on success.
 * The extras choose the request: an order id alone goes to open_envelope, an order id with the
 * flag goes to red_envelope with type 3, and an intent_type code goes to code_envelope. Every path
 * shares the RED reply, whose return_cash is expected on screen as a yuan amount. A Finished
 * subscriber on the default EventBus counts PayCompleteFinishEvent posts, so a test can check
 * whether other screens were told.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 团利红包: the red money of an order, opened after paying (CompleteOrderActivity: order id), from a
 * bill (TransBillActivity: order id and flag) or after a code check (CodeVerificationActivity: code).
 */
public class TuanLiRedMoneyActivityTest extends ShopServerTest {
    /**
     * return_cash is in fen: 660 divided by 100 is expected as ¥6.60. shop_id is what the buy
     * button passes on.
     */
    private static final String RED = "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"return_cash\":\"660\",\"shop_id\":\"s-8\"}}";
    /**
     * JUnit makes a new test instance for each test method, so the count starts at zero in every
     * test.
     */
    private final Finished finished = new Finished();

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(finished);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(finished);
    }

    @Test
    public void paidOrderOpensItsEnvelopeAndLeadsToTheShop() {
        server.reply("/apiv200/wallet/open_envelope", RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuanLiRedMoneyActivity.class);
        intent.putExtra("intent_id", "901");

        TuanLiRedMoneyActivity screen = startScreen(TuanLiRedMoneyActivity.class, intent);

        assertEquals("901", server.lastRequest("/apiv200/wallet/open_envelope").form.get("order_id"));
        assertEquals("¥6.60", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        // A successful open posts exactly one PayCompleteFinishEvent.
        assertEquals(1, finished.count);
        // The buy button opens BusinessActivity with shop_id as its intent_type extra and is
        // expected to finish this screen.
        screen.findViewById(R.id.tv_buy).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s-8", next.getStringExtra("intent_type"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void billSplitsTheEnvelopeOfItsOrder() {
        server.reply("/apiv200/wallet/red_envelope", RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuanLiRedMoneyActivity.class);
        intent.putExtra("intent_id", "901");
        // With flag set, the same order id goes to red_envelope instead, together with type 3.
        intent.putExtra("flag", true);

        TuanLiRedMoneyActivity screen = startScreen(TuanLiRedMoneyActivity.class, intent);

        ShopServer.Request sent = server.lastRequest("/apiv200/wallet/red_envelope");
        assertEquals("901", sent.form.get("order_id"));
        assertEquals("3", sent.form.get("type"));
        assertEquals("¥6.60", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(1, finished.count);
    }

    @Test
    public void checkedCodeRedeemsItsEnvelope() {
        server.reply("/apiv230/wallet/code_envelope", RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuanLiRedMoneyActivity.class);
        // Only a code is given, with no order id. It is sent as code_id to the apiv230 path.
        intent.putExtra("intent_type", "code-55");

        TuanLiRedMoneyActivity screen = startScreen(TuanLiRedMoneyActivity.class, intent);

        assertEquals("code-55", server.lastRequest("/apiv230/wallet/code_envelope").form.get("code_id"));
        assertEquals("¥6.60", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void refusedEnvelopeShowsTheServersWordAndTellsNoOne() {
        // Status 0 is expected to show the reply's msg and to post no event.
        server.reply("/apiv200/wallet/open_envelope", "{\"status\":\"0\",\"msg\":\"红包已领取\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuanLiRedMoneyActivity.class);
        intent.putExtra("intent_id", "901");

        TuanLiRedMoneyActivity screen = startScreen(TuanLiRedMoneyActivity.class, intent);

        String shown = groupbuy.dywl.com.myapplication.StartApp.describe(screen);
        assertTrue(shown, shown.contains("红包已领取"));
        assertEquals(0, finished.count);
    }

    /** Counts the PayCompleteFinishEvent that tells TransactionsActivity the gift was taken. */
    public static class Finished {
        /**
         * Package-private counter that the tests read directly. Only on() changes it.
         */
        int count;

        @Subscribe
        public void on(PayCompleteFinishEvent event) {
            count++;
        }
    }
}
