/*
 * Tests for the detail screen of a coupon order paid in points. The screen fetches getOrderInfo by
 * the order id passed as intent_id together with the stored user id, then fills its text views
 * from the reply. A failed fetch leaves an error view whose image retries the request, and the
 * second test swaps the stubbed reply before tapping it. A logged-in user is stored before each
 * test because the request carries its id.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** 订单详情 of a coupon bought with points, as ScoreExchangeRecordActivity opens it. */
public class TicketOrderDetialActivityTest extends ShopServerTest {

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void showsTheCouponOrderFetchedById() {
        // money 2000 is in cents and shows as ¥20 with no space. trade_info joins range_type and
        // coupon_name with one space. integral appears twice: once with the 积分 suffix and once
        // bare.
        server.reply("/apiv230/integralKill/getOrderInfo", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"order_num\":\"JF20170714001\",\"integral\":\"300\",\"create_time\":\"1500033600\","
                + "\"coupon\":{\"money\":\"2000\",\"range_type\":\"全场通用\",\"coupon_name\":\"满100减20\","
                + "\"introduce\":\"限堂食使用\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketOrderDetialActivity.class);
        intent.putExtra("intent_id", "77");

        TicketOrderDetialActivity screen = startScreen(TicketOrderDetialActivity.class, intent);

        ShopServer.Request sent = server.lastRequest("/apiv230/integralKill/getOrderInfo");
        assertEquals("77", sent.form.get("order_id"));
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("¥20", text(screen, R.id.tv_face_value));
        assertEquals("全场通用 满100减20", text(screen, R.id.trade_info));
        assertEquals("满100减20", text(screen, R.id.tv_title));
        assertEquals("300积分", text(screen, R.id.score));
        assertEquals("300", text(screen, R.id.tv_use_score));
        assertEquals("JF20170714001", text(screen, R.id.tv_order_id));
    }

    @Test
    public void orderThatFailsToLoadCanBeRetried() {
        // An HTTP 500 with an empty body drives the screen into its error state.
        server.reply("/apiv230/integralKill/getOrderInfo", 500, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketOrderDetialActivity.class);
        intent.putExtra("intent_id", "77");
        TicketOrderDetialActivity screen = startScreen(TicketOrderDetialActivity.class, intent);
        // The error message is found by its exact text anywhere in the window, so the test needs
        // no id for it.
        View retry = withText(screen.getWindow().getDecorView(), "加载失败，点击重试");
        assertNotNull(StartApp.describe(screen), retry);

        // The retry reply is stubbed before the tap. It has no create_time and only money in
        // coupon, yet order number and face value must still fill in.
        server.reply("/apiv230/integralKill/getOrderInfo", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"order_num\":\"JF20170714001\",\"integral\":\"300\",\"coupon\":{\"money\":\"2000\"}}}");
        // The error view's image is the retry button.
        ((View) retry.getParent()).findViewById(R.id.ivTip).performClick();
        settle();

        assertEquals("JF20170714001", text(screen, R.id.tv_order_id));
        assertEquals("¥20", text(screen, R.id.tv_face_value));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text. Children are visited
     * in index order, and null means no view in the tree matched.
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

    /**
     * findViewById gives null for an id missing from the layout, which makes getText throw; a view
     * of another type fails the cast.
     */
    private static String text(TicketOrderDetialActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
