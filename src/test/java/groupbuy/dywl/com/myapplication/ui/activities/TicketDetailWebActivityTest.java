/*
 * Checks the points-market coupon detail screen. open passes the kill id, the coupon's point cost
 * and the user's points; the screen loads the goods page for that kill id and allows the exchange
 * only when the points cover the cost. An exchange goes through two popups: a confirmation naming
 * the cost, then a success popup after the createOrders request with the kill id and user id. The
 * success popup's view button opens the order detail with the new order id. A logged-out user is
 * sent to password login, and a refusal toasts the server's message.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 商品详情 of a coupon in the points market, as ScoreMarketActivity opens it. */
public class TicketDetailWebActivityTest extends ShopServerTest {

    /**
     * Stores user 10086 as logged in before each test; the exchange request must carry this id.
     */
    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void exchangeSpendsPointsForTheItemAndOffersTheOrder() {
        server.reply("/apiv230/integralKill/createOrders", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"order_id\":\"555\"}}");
        // The user has 1000 points against a cost of 300, so the button offers the exchange.
        TicketDetailWebActivity screen = startScreen(TicketDetailWebActivity.class, open("k9", "300", "1000"));
        assertEquals("https://api.shop.example/apiv230/web/currency_not/viewname/goods_details/kill_id/k9",
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        TextView exchange = (TextView) screen.findViewById(R.id.exchange);
        assertEquals("立即兑换", exchange.getText().toString());

        exchange.performClick();
        // The confirmation must name the 300-point cost, and tapping its confirm button sends the
        // order.
        click(latestPopup(), "是否消耗300积分进行兑换", "确认");
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv230/integralKill/createOrders");
        assertEquals("k9", sent.form.get("kill_id"));
        assertEquals("10086", sent.form.get("userid"));
        // After success a second popup appears, and its view button opens the order.
        click(latestPopup(), "恭喜您,兑换成功", "去查看");
        settle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketOrderDetialActivity.class.getName(), next.getComponent().getClassName());
        // intent_id carries the order_id from the createOrders reply.
        assertEquals("555", next.getStringExtra("intent_id"));
    }

    @Test
    public void tooFewPointsCannotBeExchanged() {
        // 200 points against a cost of 300 is too few.
        TicketDetailWebActivity screen = startScreen(TicketDetailWebActivity.class, open("k9", "300", "200"));

        TextView exchange = (TextView) screen.findViewById(R.id.exchange);
        assertEquals("积分不足", exchange.getText().toString());
        // Besides showing the text, the button must refuse taps.
        assertFalse(exchange.isClickable());
    }

    @Test
    public void loggedOutUserIsSentToLogIn() {
        // exitCurrentLoginedUser undoes the login stored in logIn.
        GreenDaoHelper.getInstance().exitCurrentLoginedUser(RuntimeEnvironment.getApplication());
        TicketDetailWebActivity screen = startScreen(TicketDetailWebActivity.class, open("k9", "300", "1000"));

        screen.findViewById(R.id.exchange).performClick();

        assertEquals(LoginByPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedExchangeShowsTheServersWord() {
        server.reply("/apiv230/integralKill/createOrders", "{\"status\":\"0\",\"msg\":\"已兑完\"}");
        TicketDetailWebActivity screen = startScreen(TicketDetailWebActivity.class, open("k9", "300", "1000"));

        screen.findViewById(R.id.exchange).performClick();
        click(latestPopup(), "是否消耗300积分进行兑换", "确认");
        settle();

        assertEquals("已兑完", ShadowToast.getTextOfLatestToast());
        // No order screen starts after a refusal.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * All three values go as strings, the cost and the user's points included.
     */
    private static Intent open(String killId, String score, String userScore) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailWebActivity.class);
        intent.putExtra("intent_id", killId);
        intent.putExtra("intent_score", score);
        intent.putExtra("intent_data", userScore);
        return intent;
    }

    /**
     * Takes the popup most recently shown in the application, calls settle and checks its content
     * view is usable before returning it.
     */
    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(popup.getContentView());
        return popup;
    }

    /** Checks that the popup says {@code content}, then taps its button {@code button}. */
    private static void click(PopupWindow popup, String content, String button) {
        assertNotNull("no view with text " + content, withText(popup.getContentView(), content));
        View found = withText(popup.getContentView(), button);
        assertNotNull("no button " + button, found);
        found.performClick();
    }

    /**
     * Searches depth first, checking a view before its children, and returns the first TextView,
     * buttons included, whose whole text equals text. Returns null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
