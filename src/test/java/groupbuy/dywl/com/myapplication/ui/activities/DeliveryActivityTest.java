/*
 * Tests DeliveryActivity, which posts the "intent_id" extra as order_id, plus the token, to
 * getOrderInfo. It fills the goods, order number, status text and shipping fields from the reply.
 * The assertions map order_status 1 to "未完善收货地址", 2 to "待发货" and 3 to "已发货". A failed load shows a
 * retry tip whose tap requests again, so a test can script a new reply between the failure and the
 * retry.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The delivery details of a points order, opened from FillAddressActivity with the order id. */
public class DeliveryActivityTest extends ShopServerTest {

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void showsTheShippedOrder() {
        // A shipped order: order_status 3 with carrier, tracking number and goods filled.
        server.reply("/apiv230/integralKill/getOrderInfo", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"order_num\":\"JF20261214001\",\"order_status\":3,\"send_firm\":\"顺丰速运\","
                + "\"delivery_number\":\"SF123456789\",\"goods\":{\"name\":\"保温杯\",\"introduce\":\"500ml 不锈钢\","
                + "\"photo\":\"\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryActivity.class);
        intent.putExtra("intent_id", "77");
        DeliveryActivity screen = startScreen(DeliveryActivity.class, intent);

        // The order id is sent exactly as passed in the intent, as a string.
        assertEquals("77", server.lastRequest("/apiv230/integralKill/getOrderInfo").form.get("order_id"));
        assertEquals("token-abc", server.lastRequest("/apiv230/integralKill/getOrderInfo").form.get("token"));
        assertEquals("保温杯", text(screen, R.id.goods_name));
        assertEquals("500ml 不锈钢", text(screen, R.id.goods_info));
        assertEquals("JF20261214001", text(screen, R.id.tv_order_id));
        assertEquals("已发货", text(screen, R.id.tv_status));
        assertEquals("顺丰速运", text(screen, R.id.tv_delivery_company));
        assertEquals("SF123456789", text(screen, R.id.delivery_id));
    }

    @Test
    public void orderWithoutAddressSaysSo() {
        // order_status 1 with empty shipping fields, which is expected to read as an order still
        // lacking an address.
        server.reply("/apiv230/integralKill/getOrderInfo", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"order_num\":\"JF1\",\"order_status\":1,\"send_firm\":\"\",\"delivery_number\":\"\","
                + "\"goods\":{\"name\":\"保温杯\",\"introduce\":\"\",\"photo\":\"\"}}}");
        DeliveryActivity screen = start("78");

        assertEquals("未完善收货地址", text(screen, R.id.tv_status));
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() {
        // An HTTP 500 with an empty body makes the first load fail.
        server.reply("/apiv230/integralKill/getOrderInfo", 500, "");
        DeliveryActivity screen = start("79");
        View retry = screen.findViewById(R.id.ivTip);
        // The tip's container, the parent of ivTip, must be visible and hold the retry text in
        // tvTip.
        assertEquals(View.VISIBLE, ((View) retry.getParent()).getVisibility());
        assertEquals("加载失败，点击重试", ((TextView) ((View) retry.getParent()).findViewById(R.id.tvTip)).getText().toString());

        // The new reply is scripted before the retry tap. It omits the shipping keys and gives
        // goods only a name, so the screen must fill what it can from a partial order.
        server.reply("/apiv230/integralKill/getOrderInfo", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"order_num\":\"JF2\",\"order_status\":2,\"goods\":{\"name\":\"保温杯\"}}}");
        retry.performClick();
        // settle() lets the reload's response reach the views before they are read.
        settle();
        assertEquals("JF2", text(screen, R.id.tv_order_id));
        assertEquals("待发货", text(screen, R.id.tv_status));
    }

    private static DeliveryActivity start(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryActivity.class);
        intent.putExtra("intent_id", orderId);
        return startScreen(DeliveryActivity.class, intent);
    }

    private static String text(DeliveryActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
