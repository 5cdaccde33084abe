/*
 * Checks the 买单详情 screen against a canned order_result reply built by bill(). The screen is opened
 * with the order id under "intent_type", sends it as order_id, and fills its text views from the
 * reply; the tests read them back by id. Amounts in the reply are in hundredths and show with two
 * decimals. Order status, the first-order flag and the score decide the bottom button. Status 2
 * with no score offers 马上评价, leading to the review screen. Status 3 with a score shows that score
 * and offers 继续买单, leading back to paying at the shop.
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 买单详情: the paid bill with its saving; not yet reviewed offers a review, else paying again. */
public class PayRecordActivityTest extends ShopServerTest {

    /**
     * Stores the user with phone 13812345678, which the bill is expected to show in tv_phone.
     */
    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setPhone("13812345678");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /**
     * Only order_status, is_first and the comment score vary. The rest is fixed: price 4500
     * against total 5000, shop discount 9.0, first-order discount 10.0, and shop S3 湖滨店.
     */
    private static String bill(int orderStatus, int isFirst, String score) {
        return "{\"status\":\"1\",\"msg\":\"\",\"is_first\":" + isFirst + ",\"list\":{\"order_id\":\"O9\","
                + "\"order_num\":\"NO9\",\"price\":\"4500\",\"total_price\":\"5000\",\"discount\":9.0,"
                + "\"first_discount\":10.0,\"pay_time\":\"\",\"order_status\":" + orderStatus + ","
                + "\"shop\":{\"shop_id\":\"S3\",\"shop_name\":\"湖滨店\",\"logo\":\"\"},"
                + "\"tuan_info\":{\"title\":\"\"},\"comment\":{\"score\":\"" + score + "\"}}}";
    }

    /** As the order list opens it: the order id in "intent_type". */
    private static PayRecordActivity open() {
        return startScreen(PayRecordActivity.class, new Intent().putExtra("intent_type", "O9"));
    }

    private static String text(PayRecordActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBillAndOffersReview() {
        server.reply("/apiv230/tuan/order_result", bill(2, 0, ""));
        PayRecordActivity screen = open();

        // The id passed as "intent_type" is what goes out as order_id.
        assertEquals("O9", server.lastRequest("/apiv230/tuan/order_result").form.get("order_id"));
        assertEquals("湖滨店", text(screen, R.id.tv_name));
        // A price of 4500 hundredths shows as -45.00, the amount paid out; a total of 5000 shows
        // as 50.00元.
        assertEquals("-45.00", text(screen, R.id.tv_pay));
        assertEquals("50.00元", text(screen, R.id.tv_money));
        assertEquals("45.00元", text(screen, R.id.tv_real_pay));
        assertEquals("9.0折", text(screen, R.id.tv_discount));
        // The saving is total minus price: 5000 − 4500 = 500 hundredths, shown as 5.00元.
        assertEquals("商家为您优惠了5.00元", text(screen, R.id.tv_youhui));
        assertEquals("13812345678", text(screen, R.id.tv_phone));
        // With an empty score the score row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_point).getVisibility());
        assertEquals("马上评价", text(screen, R.id.tv));

        screen.findViewById(R.id.tv).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderReviewActivity.class.getName(), next.getComponent().getClassName());
        // The review screen gets the order id and the shop name as extras.
        assertEquals("O9", next.getStringExtra("intent_id"));
        assertEquals("湖滨店", next.getStringExtra("intent_data"));
    }

    @Test
    public void reviewedBillShowsScoreAndPaysAgain() {
        server.reply("/apiv230/tuan/order_result", bill(3, 1, "4.0"));
        PayRecordActivity screen = open();

        // With is_first 1 the discount reads 无 rather than 9.0折; in this reply first_discount is
        // 10.0.
        assertEquals("无", text(screen, R.id.tv_discount));
        assertEquals("4.0分", text(screen, R.id.tv_point));
        // With score "4.0" the iv_four image is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_four).getVisibility());
        assertEquals("继续买单", text(screen, R.id.tv));

        screen.findViewById(R.id.tv).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreferentialPayActivity.class.getName(), next.getComponent().getClassName());
        // Paying again passes the shop id S3 as intent_id, not the order id.
        assertEquals("S3", next.getStringExtra("intent_id"));
    }
}
