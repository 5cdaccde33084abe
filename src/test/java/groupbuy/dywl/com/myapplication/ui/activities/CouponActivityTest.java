/*
 * Tests CouponActivity, which posts userid and token to the discountlist endpoint and lists the
 * returned vouchers. When the reply is empty or refused it shows rl_uncoupon instead of the list.
 * A nonzero "click" extra turns the screen into a picker. Tapping a coupon then finishes with
 * result code 1 and the voucher's id, type and value as int extras. row() and shows() locate a
 * coupon's row by any text it displays.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's coupons. */
public class CouponActivityTest extends ShopServerTest {

    private static final String LIST = "/apiv200/wallet/discountlist";
    /**
     * Two vouchers. A value of 2000 is shown as "¥ 20", so values are in hundredths (2000 / 100 =
     * 20). The ids and types arrive as JSON strings but come back as int extras.
     */
    private static final String TWO = "{\"status\":\"1\",\"msg\":\"\",\"list\":["
            + "{\"voucherid\":\"31\",\"type\":\"2\",\"value\":2000,\"condition\":\"满100可用\",\"note\":\"全场通用\",\"end_time\":0},"
            + "{\"voucherid\":\"32\",\"type\":\"1\",\"value\":500,\"condition\":\"无门槛\",\"note\":\"限餐饮\",\"end_time\":0}]}";

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void listsTheUsersCoupons() {
        server.reply(LIST, TWO);
        CouponActivity screen = start(0);

        assertEquals("10086", server.lastRequest(LIST).form.get("userid"));
        assertEquals("token-abc", server.lastRequest(LIST).form.get("token"));
        // The described screen text is also the assertion message, so a failure prints what was
        // shown.
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("¥ 20"));
        assertTrue(shown, shown.contains("满100可用"));
        assertTrue(shown, shown.contains("限餐饮"));
        // With coupons loaded the empty view stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_uncoupon).getVisibility());
    }

    @Test
    public void noCouponsShowsTheEmptyView() {
        server.reply(LIST, "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        CouponActivity screen = start(0);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_uncoupon).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void refusedListShowsTheEmptyView() {
        // A status "0" reply is handled like an empty list: empty view shown, list hidden.
        server.reply(LIST, "{\"status\":\"0\",\"msg\":\"登录已过期\"}");
        CouponActivity screen = start(0);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_uncoupon).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void inSelectModeTheTappedCouponIsReturned() {
        server.reply(LIST, TWO);
        CouponActivity screen = start(1);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // "无门槛" is the condition of voucher 32, which identifies its row.
        row(list, "无门槛").performClick();

        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        // The string "32" from the reply comes back as int 32, and type "1" and value 500 likewise
        // as ints.
        assertEquals(32, data.getIntExtra("voucherid", 0));
        assertEquals(1, data.getIntExtra("type", 0));
        assertEquals(500, data.getIntExtra("value", 0));
    }

    @Test
    public void usageNoteOpensTheHelpPage() {
        server.reply(LIST, TWO);
        CouponActivity screen = start(0);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // In the plain mode, tapping the row's tv_ticket_type opens WebActivity with "intent_type"
        // 9 instead of selecting the coupon.
        row(list, "无门槛").findViewById(R.id.tv_ticket_type).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("intent_type", 0));
    }

    /** The list's row showing the text. */
    private static View row(RecyclerView list, String text) {
        // Checks only the list's attached children, so the wanted row must be laid out. Throws
        // AssertionError when no row shows the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Depth-first search like ContactActivityTest's find, but visibility is not checked, so text
     * in hidden views also matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static CouponActivity start(int click) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class);
        // A click of 0 leaves the extra absent, which gives the plain list mode.
        if (click != 0) {
            intent.putExtra("click", click);
        }
        return startScreen(CouponActivity.class, intent);
    }
}
