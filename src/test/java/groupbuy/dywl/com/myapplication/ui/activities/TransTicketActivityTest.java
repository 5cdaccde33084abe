/*
 * Tests for turning the discount pool into coupons. The pool amount comes in intent_data, the
 * coupon kinds come from coupon_list, and confirm posts property_to_coupon with the chosen
 * coupon_id and the typed number. Choosing a coupon shows a panel with the pool total and the most
 * coupons it can make. Confirm checks first for a chosen coupon and then for a count, and the
 * count field refuses a value starting with 0. On success the server's msg is toasted and the
 * screen finishes; on refusal the screen stays open.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import static org.junit.Assert.assertTrue;

/** 转优惠券: turning the discount pool into coupons, as DiscountsActivity opens it with the pool. */
public class TransTicketActivityTest extends ShopServerTest {
    /**
     * A pool of 100 and a single coupon kind, for tests that need only one row.
     */
    private static final String LIST = "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"property\":\"100\","
            + "\"coupons\":[{\"coupon_id\":\"5\",\"coupon_name\":\"20元代金券\",\"money\":\"2000\"}]}}";

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void chosenCouponIsMadeInTheTypedCount() {
        server.reply("/apiv230/coupons/coupon_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"property\":\"100\","
                + "\"coupons\":[{\"coupon_id\":\"5\",\"coupon_name\":\"20元代金券\",\"money\":\"2000\"},"
                + "{\"coupon_id\":\"6\",\"coupon_name\":\"50元代金券\",\"money\":\"5000\"}]}}");
        server.reply("/apiv230/coupons/property_to_coupon", "{\"status\":\"1\",\"msg\":\"转换成功\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransTicketActivity.class);
        intent.putExtra("intent_data", "100");
        TransTicketActivity screen = startScreen(TransTicketActivity.class, intent);

        // Tapping the first row chooses coupon 5, whose money 2000 in cents is 20.0; the pool of
        // 100.0 divided by 20.0 gives at most 5.
        screen.findViewById(R.id.recycler_view).findViewById(R.id.rl_root).performClick();
        assertEquals("优惠池共计100.0,最多可生成5张", ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
        ((EditText) screen.findViewById(R.id.et)).setText("3");
        screen.findViewById(R.id.confirm).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv230/coupons/property_to_coupon");
        assertEquals("5", sent.form.get("coupon_id"));
        assertEquals("3", sent.form.get("number"));
        assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void confirmWithoutCouponOrCountSendsNothing() {
        server.reply("/apiv230/coupons/coupon_list", LIST);
        TransTicketActivity screen = startScreen(TransTicketActivity.class, open("100"));

        // The coupon is checked before the count, so with neither set only the missing-coupon
        // toast shows.
        screen.findViewById(R.id.confirm).performClick();
        assertEquals("请选择兑换的优惠券", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.recycler_view).findViewById(R.id.rl_root).performClick();
        screen.findViewById(R.id.confirm).performClick();
        assertEquals("请填写兑换数量", ShadowToast.getTextOfLatestToast());
        EditText count = (EditText) screen.findViewById(R.id.et);
        // A leading zero is refused as it is typed: the field is emptied and a toast names the
        // minimum of 1.
        count.setText("05");
        assertEquals("", count.getText().toString());
        assertEquals("最少转1张哦", ShadowToast.getTextOfLatestToast());
        settle();

        // None of the three attempts reached the server.
        assertNull(server.lastRequest("/apiv230/coupons/property_to_coupon"));
    }

    @Test
    public void tappingTheChosenCouponAgainUnchoosesIt() {
        server.reply("/apiv230/coupons/coupon_list", LIST);
        TransTicketActivity screen = startScreen(TransTicketActivity.class, open("100"));
        // The first tap chooses the coupon and shows the ll_pop panel.
        screen.findViewById(R.id.recycler_view).findViewById(R.id.rl_root).performClick();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_pop).getVisibility());

        // A second tap on the same row clears the choice and makes the panel INVISIBLE. Confirm
        // then falls back to the missing-coupon toast even though a count is typed.
        screen.findViewById(R.id.recycler_view).findViewById(R.id.rl_root).performClick();
        ((EditText) screen.findViewById(R.id.et)).setText("3");
        screen.findViewById(R.id.confirm).performClick();

        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_pop).getVisibility());
        assertEquals("请选择兑换的优惠券", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedTransferKeepsTheScreenOpen() {
        server.reply("/apiv230/coupons/coupon_list", LIST);
        // The count 9 is above the 5 this pool allows, yet the request is still sent; the toast
        // comes from the stubbed refusal.
        server.reply("/apiv230/coupons/property_to_coupon", "{\"status\":\"0\",\"msg\":\"优惠池余额不足\"}");
        TransTicketActivity screen = startScreen(TransTicketActivity.class, open("100"));
        screen.findViewById(R.id.recycler_view).findViewById(R.id.rl_root).performClick();
        ((EditText) screen.findViewById(R.id.et)).setText("9");

        screen.findViewById(R.id.confirm).performClick();
        settle();

        assertEquals("优惠池余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * Builds an intent that carries only the pool amount, as a string.
     */
    private static Intent open(String pool) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransTicketActivity.class);
        intent.putExtra("intent_data", pool);
        return intent;
    }
}
