/*
 * Opens the order details screen for an unpaid group-buy order passed as an extra, with a stored
 * user and city, and drives the cancel action through its confirmation popup. In the confirmed
 * path, cancelOrder must be sent with the order id, the server's message must be shown and the
 * screen must finish. In the declined path, nothing may be sent and the screen stays open.
 * tapPopupButton finds a button by its text anywhere in the latest popup's views.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.OrderListBean;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 订单详情, cancelling an unpaid order: only a confirmed cancel is sent, and it closes the order. */
@Config(qualifiers = "w360dp-h2400dp") // tall enough for the list to lay out the order's footer
public class OrderDetailsActivityCancelTest extends ShopServerTest {

    /**
     * Stores a logged-in user and a city with coordinates before each test, ready for the screen
     * to read.
     */
    @Before
    public void loginInCity() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        CityEntity city = new CityEntity();
        city.setCityid("330100");
        city.setLatitude("30.25");
        city.setLongitude("120.16");
        GreenDaoHelper.getInstance().saveCityInfo(city);
    }

    private static OrderDetailsActivity openUnpaid() {
        // The order_detail reply is registered before startScreen. It holds the order number, a
        // shop name and an empty code list.
        server.reply("/apiv200/order/order_detail", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"order\":{\"order_num\":\"NO66\"},\"shop\":{\"shop_name\":\"湖滨店\"},\"code\":[]}}");
        // The order passed in the intent. order_id O66 is what the cancel request must carry, and
        // the remaining fields are the ones this unpaid order is opened with.
        OrderListBean.ListBean order = new OrderListBean.ListBean();
        order.order_id = "O66";
        order.order_num = "NO66";
        order.or_tuan_type = 1;
        order.order_type = 1;
        order.pay_status = 1;
        order.type = 0;
        order.tu_type = 1;
        // intent_type and singlePrice are strings, while tu_type and type_type are ints.
        Intent intent = new Intent().putExtra("intent_data", order).putExtra("intent_type", "25.00")
                .putExtra("singlePrice", "12.50元").putExtra("tu_type", 1).putExtra("type_type", 0);
        return startScreen(OrderDetailsActivity.class, intent);
    }

    /** Taps the button of the latest popup that reads the text. */
    private static void tapPopupButton(String text) {
        // The popup is taken first, then settled, so its views are laid out before assertUsable
        // checks them.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(popup.getContentView());
        // If no button matches, find returns null and performClick throws, which fails the test.
        Button button = find(popup.getContentView(), text);
        button.performClick();
        // Settling lets the click's work, such as a server reply, finish before the caller checks.
        settle();
    }

    private static Button find(View view, String text) {
        // Depth-first search: a matching Button is returned before the remaining siblings are
        // searched. The text must match exactly.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when neither this view nor any descendant matches.
        return null;
    }

    @Test
    public void confirmedCancelIsSentAndClosesOrder() {
        // The cancel reply carries the message that the toast must show, 订单已取消.
        server.reply("/apiv200/tuan/cancelOrder", "{\"status\":\"1\",\"msg\":\"订单已取消\"}");
        OrderDetailsActivity screen = openUnpaid();
        // left_tv only opens the confirmation popup. Nothing is sent yet.
        screen.findViewById(R.id.left_tv).performClick();
        tapPopupButton("确定");
        // The id sent is order_id O66, not order_num NO66.
        assertEquals("O66", server.lastRequest("/apiv200/tuan/cancelOrder").form.get("order_id"));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void declinedCancelSendsNothing() {
        OrderDetailsActivity screen = openUnpaid();
        screen.findViewById(R.id.left_tv).performClick();
        tapPopupButton("取消");
        // No cancelOrder reply is registered here. lastRequest must give null because the path was
        // never requested.
        assertNull(server.lastRequest("/apiv200/tuan/cancelOrder"));
        // Declining keeps the screen open.
        assertFalse(screen.isFinishing());
    }
}
