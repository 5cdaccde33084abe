/*
 * Covers the exchange button of GoodsDetailActivity in three cases: logged in and accepted, logged
 * in but refused by the server, and logged out. A click first raises a confirm popup, and only its
 * 确认 posts createOrders with the kill id and token. A status 1 reply brings a success popup, whose
 * 去领取 opens FillAddressActivity with the returned order id. Every case builds its extras with
 * goods().
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.clickInPopup;
import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.popupTexts;
import static groupbuy.dywl.com.myapplication.ui.activities.DiscountsToGroupScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GoodsDetailActivity: exchanging points for goods, from asking to the address form. */
public class GoodsExchangeTest extends ShopServerTest {

    /**
     * The stubbed replies and the lastRequest lookups in all three tests use this createOrders
     * path.
     */
    private static final String EXCHANGE = "/apiv230/integralKill/createOrders";

    @Test
    public void exchangeAsksThenLeadsToTheAddressForm() {
        DiscountsToGroupScreens.logIn();
        server.reply(EXCHANGE, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_id\":\"88\"}}");
        // With no own-points extra the button still reads 立即兑换, so a missing intent_data does not
        // block the exchange.
        GoodsDetailActivity screen = startScreen(GoodsDetailActivity.class, goods(null));
        assertEquals("立即兑换", text(screen, R.id.exchange));

        screen.findViewById(R.id.exchange).performClick();
        settle();
        // The confirm text quotes the 300 from intent_score.
        assertTrue(popupTexts(screen).contains("是否消耗300积分进行兑换"));
        clickInPopup(screen, "确认");
        settle();

        ShopServer.Request sent = server.lastRequest(EXCHANGE);
        assertEquals("55", sent.form.get("kill_id"));
        assertEquals(DiscountsToGroupScreens.TOKEN, sent.form.get("token"));
        assertTrue(popupTexts(screen).contains("恭喜您,兑换成功"));
        clickInPopup(screen, "去领取");
        settle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FillAddressActivity.class.getName(), next.getComponent().getClassName());
        // 88 is list.order_id from the stubbed reply, handed on as intent_id.
        assertEquals("88", next.getStringExtra("intent_id"));
    }

    @Test
    public void refusedExchangeShowsTheServersMessage() {
        DiscountsToGroupScreens.logIn();
        server.reply(EXCHANGE, "{\"status\":\"0\",\"msg\":\"已被抢光\"}");
        // 500 own points exceed the 300 price, so the refusal can only come from the server's
        // status 0.
        GoodsDetailActivity screen = startScreen(GoodsDetailActivity.class, goods("500"));

        screen.findViewById(R.id.exchange).performClick();
        settle();
        clickInPopup(screen, "确认");
        settle();

        assertEquals("已被抢光", ShadowToast.getTextOfLatestToast());
        // With status 0 the success popup must not appear.
        assertTrue(!popupTexts(screen).contains("恭喜您,兑换成功"));
    }

    @Test
    public void loggedOutExchangeGoesToLogin() {
        GoodsDetailActivity screen = startScreen(GoodsDetailActivity.class, goods(null));

        // No settle() is needed here: the login screen is already started when the click returns.
        screen.findViewById(R.id.exchange).performClick();

        assertEquals(LoginByPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // lastRequest gives null for a path that was never posted, which shows no order request
        // went out.
        assertNull(server.lastRequest(EXCHANGE));
    }

    /**
     * Builds the extras for kill id 55 at 300 points. A null ownPoints leaves intent_data out
     * entirely rather than putting a null value.
     */
    private static Intent goods(String ownPoints) {
        Intent intent = new Intent();
        intent.putExtra("intent_id", "55");
        intent.putExtra("intent_name", "保温杯");
        intent.putExtra("intent_score", "300");
        if (ownPoints != null) intent.putExtra("intent_data", ownPoints);
        return intent;
    }
}
