/*
 * Checks the order details screen against a scripted server. Each test first stores a logged-in
 * user and a city through GreenDao. It then registers an order_detail reply that carries a
 * generated list of codes, and starts the screen with the extras the order list passes. Each test
 * varies the order state, the refund count and the code count. The checks read the number of code
 * rows, the button texts and the activities started. Code rows are counted by subtracting
 * FIXED_ROWS from the list adapter's item count, so every expected count depends on that constant
 * matching the adapter's fixed rows.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 订单详情, the coupon codes and the actions by order state: at most three codes until the rest
 * are asked for, none for an unpaid order, and the refund actions.
 */
@Config(qualifiers = "w360dp-h2400dp") // tall enough for the list to lay out the order's footer
public class OrderDetailsActivityRulesTest extends ShopServerTest {

    /** The list's fixed rows: pull header, order header, order footer, load-more footer. */
    private static final int FIXED_ROWS = 4;

    /**
     * Runs before each test so the screen finds a logged-in user and a current city in the local
     * database. insertOrReplace replaces any row already stored under the same user key instead of
     * adding a second one.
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

    /**
     * Builds a JSON array of count code objects, with a comma before every entry but the first.
     * Each code string ends in its index, so codes(3) gives code_ids C0, C1 and C2, all with
     * status 1 and code_type 1. A count of 0 gives "[]".
     */
    private static String codes(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"code\":\"1234567").append(i)
                    .append("\",\"code_id\":\"C").append(i).append("\",\"status\":1,\"code_type\":1}");
        }
        return json.append("]").toString();
    }

    /** As OrderListFragment opens it, for an order of the given state with the given codes. */
    private static OrderDetailsActivity open(int type, int refundCount, int codeCount) {
        // The detail reply is registered before startScreen, because the tests read the list right
        // after the screen starts. Its order_num matches the bean's order_num below, so the detail
        // data and the list data agree.
        server.reply("/apiv200/order/order_detail", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"order\":{\"order_num\":\"NO66\",\"num\":\"5\",\"total_price\":\"5000\"},"
                + "\"shop\":{\"shop_name\":\"湖滨店\"},\"comment_score\":\"\",\"code\":" + codes(codeCount) + "}}");
        OrderListBean.ListBean order = new OrderListBean.ListBean();
        order.order_id = "O66";
        order.order_num = "NO66";
        order.title = "双人下午茶套餐";
        order.or_tuan_type = 1;
        order.order_type = 1;
        // Only type 0 is marked unpaid (pay_status 1). Every other type is sent as paid (2), so
        // the unpaid test gets both signals together.
        order.pay_status = type == 0 ? 1 : 2;
        order.type = type;
        order.tu_type = 1;
        order.refund_count = refundCount;
        // "type_type" repeats the state already set on the bean. The price strings are passed
        // exactly as the order list formats them.
        Intent intent = new Intent().putExtra("intent_data", order).putExtra("intent_type", "50.00")
                .putExtra("singlePrice", "10.00元").putExtra("tu_type", 1).putExtra("type_type", type);
        return startScreen(OrderDetailsActivity.class, intent);
    }

    private static int shownCodes(OrderDetailsActivity screen) {
        // Every row beyond the fixed ones counts as a code, so an adapter holding 7 rows means 7 −
        // 4 = 3 codes.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount() - FIXED_ROWS;
    }

    @Test
    public void showsThreeCodesUntilTheRestAreAskedFor() {
        // Five codes on a usable order: only the first three are listed, and the remainder row
        // counts 5 − 3 = 2.
        OrderDetailsActivity screen = open(1, 0, 5);
        assertEquals(3, shownCodes(screen));
        View rest = screen.findViewById(R.id.ll_rest_coupe);
        assertEquals(View.VISIBLE, rest.getVisibility());
        assertEquals("查看剩余2张", ((TextView) screen.findViewById(R.id.tv_coupe_count)).getText().toString());

        // Clicking the remainder row lists all five codes and hides the row itself, so it cannot
        // be clicked twice.
        rest.performClick();
        assertEquals(5, shownCodes(screen));
        assertEquals(View.GONE, rest.getVisibility());
    }

    @Test
    public void unpaidOrderShowsNoCodes() {
        // The same five codes, but type 0 marks the order unpaid, so the adapter holds only the
        // four fixed rows.
        OrderDetailsActivity screen = open(0, 0, 5);
        assertEquals(0, shownCodes(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_rest_coupe).getVisibility());
    }

    @Test
    public void usableOrderOffersRefund() {
        OrderDetailsActivity screen = open(1, 0, 2);
        TextView left = (TextView) screen.findViewById(R.id.left_tv);
        assertEquals("申请退款", left.getText().toString());
        // The refund button starts ApplyRefundActivity. The order id goes in as intent_id and the
        // order number as intent_type.
        left.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApplyRefundActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O66", next.getStringExtra("intent_id"));
        assertEquals("NO66", next.getStringExtra("intent_type"));
    }

    @Test
    public void refundedOnceShowsResultRefundedTwiceHidesActions() {
        // Type 5 with one refund makes the skip text offer the refund result, which opens
        // RefundResultActivity with the order id.
        OrderDetailsActivity screen = open(5, 1, 1);
        TextView skip = (TextView) screen.findViewById(R.id.tv_skip);
        assertEquals("退款结果", skip.getText().toString());
        skip.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RefundResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O66", next.getStringExtra("intent_data"));

        // A second screen with refund_count 2 hides both the skip text and the two-button row, so
        // no refund action is left.
        OrderDetailsActivity again = open(5, 2, 1);
        assertEquals(View.GONE, again.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_two).getVisibility());
    }
}
