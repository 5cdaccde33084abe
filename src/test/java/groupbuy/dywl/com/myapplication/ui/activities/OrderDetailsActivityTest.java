/*
 * Opens the order details screen the way the order list does, with an order bean and price texts
 * in the intent and a stubbed order_detail reply. Each test then checks the request, the bill
 * texts and where the bottom action leads. The order's type picks the case: 0 is an unpaid order
 * that offers pay, 1 is used for the push reload, and 2 is a used order that offers review. A
 * logged-in user and a saved city are stored before each test because the request must carry the
 * city id.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 订单详情: the order's shop and bill; the bottom action follows the order's state. */
@Config(qualifiers = "w360dp-h2400dp") // tall enough for the list to lay out the order's footer
public class OrderDetailsActivityTest extends ShopServerTest {

    /**
     * Stores the logged-in user and the city before any screen opens; city id 330100 is the value
     * the order_detail request must carry.
     */
    @Before
    public void loginInCity() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setPhone("13812345678");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        CityEntity city = new CityEntity();
        city.setCity("杭州");
        city.setCityid("330100");
        city.setLatitude("30.25");
        city.setLongitude("120.16");
        GreenDaoHelper.getInstance().saveCityInfo(city);
    }

    /**
     * Builds the bean for one type. Type 0 gives pay_status 1 and order_status 1, type 1 gives
     * pay_status 2 and order_status 1, and type 2 gives pay_status 2 and order_status 2. Every
     * other field is the same in each case.
     */
    private static OrderListBean.ListBean order(int type) {
        OrderListBean.ListBean order = new OrderListBean.ListBean();
        order.order_id = "O66";
        order.order_num = "NO66";
        order.title = "双人下午茶套餐";
        // price 2500 is passed on unchanged as the pay screen's money, while tu_price 4000 shows
        // as 门市价¥40.00.
        order.price = "2500";
        order.tu_price = "4000";
        order.tuan_id = "T42";
        order.shop_id = "S9";
        order.integral = "0";
        order.or_tuan_type = 1;
        order.order_type = 1;
        order.pay_status = type == 0 ? 1 : 2;
        order.order_status = type == 2 ? 2 : 1;
        order.type = type;
        order.tu_type = 1;
        return order;
    }

    /** As OrderListFragment opens it for a row. */
    private static OrderDetailsActivity open(int type) {
        // The stub is set before the screen starts because the details load on start; total_price
        // 5000 shows as 订单总价 ¥50.00.
        server.reply("/apiv200/order/order_detail", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"order\":{\"order_num\":\"NO66\",\"num\":\"2\",\"total_price\":\"5000\",\"reduce_price\":\"0\","
                + "\"coupon_discount\":\"0\"},\"shop\":{\"shop_name\":\"湖滨店\",\"addr\":\"湖滨路1号\"},\"code\":[]}}");
        OrderListBean.ListBean order = order(type);
        // The 实付 text comes from intent_type as given (25.00), not from the bean's price; tu_type
        // and type_type repeat the bean's fields as separate extras.
        Intent intent = new Intent()
                .putExtra("intent_data", order)
                .putExtra("intent_type", "25.00")
                .putExtra("singlePrice", "12.50元")
                .putExtra("tu_type", order.tu_type)
                .putExtra("type_type", order.type);
        return startScreen(OrderDetailsActivity.class, intent);
    }

    private static String text(OrderDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidOrderShowsBillAndOpensPay() {
        OrderDetailsActivity screen = open(0);

        ShopServer.Request sent = server.lastRequest("/apiv200/order/order_detail");
        assertEquals("O66", sent.form.get("order_id"));
        assertEquals("1", sent.form.get("order_type"));
        // The city id comes from the city saved in loginInCity, not from the order.
        assertEquals("330100", sent.form.get("city_id"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_hint).getVisibility());
        assertEquals("门市价¥40.00", text(screen, R.id.menshijia));
        assertEquals("湖滨店", text(screen, R.id.shop_info));
        assertEquals("订单号:  NO66", text(screen, R.id.tv_orderNum));
        assertEquals("订单总价:  ¥50.00", text(screen, R.id.tv_totalMoney));
        assertEquals("实付:  ¥25.00", text(screen, R.id.tv_payMoney));
        assertEquals("立即付款", text(screen, R.id.right_tv));

        screen.findViewById(R.id.right_tv).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("O66", pay.getStringExtra("intent_id"));
        assertEquals("2500", pay.getStringExtra("money"));
        assertEquals("NO66", pay.getStringExtra("orderNum"));
    }

    @Test
    public void orderPushReloadsTheDetailsAndKeepsThemOpen() {
        OrderDetailsActivity screen = open(1);
        // A second reply with a new order number, so the assertion below can tell a fresh fetch
        // after the push from the first load.
        server.reply("/apiv200/order/order_detail", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"order\":{\"order_num\":\"NO67\",\"num\":\"2\",\"total_price\":\"5000\",\"reduce_price\":\"0\","
                + "\"coupon_discount\":\"0\"},\"shop\":{\"shop_name\":\"湖滨店\",\"addr\":\"湖滨路1号\"},\"code\":[]}}");

        // The push that an order changed, as the push service sends it to MyReceiver.
        Context app = RuntimeEnvironment.getApplication();
        // The category is the app's package name so the broadcast reaches the app's receiver; the
        // test then expects the open details screen to reload.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_ALERT, "您的订单已使用")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"key\":47,\"code\":\"\"}")
                .addCategory(app.getPackageName()));
        settle();

        assertEquals("订单号:  NO67", text(screen, R.id.tv_orderNum));
        // The push must reload the screen in place rather than close it.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void usedOrderOffersReview() {
        OrderDetailsActivity screen = open(2);
        // A used order hides the hint bar that the unpaid order shows, and its bottom action
        // becomes the review link.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_hint).getVisibility());
        assertEquals("马上评价", text(screen, R.id.tv_skip));

        screen.findViewById(R.id.tv_skip).performClick();
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("O66", review.getStringExtra("intent_id"));
        assertEquals("双人下午茶套餐", review.getStringExtra("intent_data"));
    }
}
