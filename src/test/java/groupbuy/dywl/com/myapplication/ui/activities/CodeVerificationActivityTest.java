/*
 * Robolectric tests cover the coupon-check result screen, which is started with a coupon code as
 * "intent_id". Starting it posts the code and the stored token to `/apiv230/tuan/coupons_result`,
 * and the tests read the filled views right after `start`. A reply with status "1" fills the
 * coupon details and a points message. A `return_status` of "1" also opens a red-packet popup that
 * leads to `TuanLiRedMoneyActivity`. Status "0" shows the empty tip with the server's message.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The coupon-code check result, opened (from MainActivity's push, GroupBuyDetails...) with the code. */
public class CodeVerificationActivityTest extends ShopServerTest {

    private static final String RESULT = "/apiv230/tuan/coupons_result";

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void showsTheCheckedCouponAndItsPoints() {
        server.reply(RESULT, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"code\":\"123456789012\","
                + "\"order_num\":\"T20261214\",\"shop_name\":\"湖滨银泰店\",\"tuan_name\":\"双人下午茶套餐\","
                + "\"used_time\":\"\",\"integral\":\"20\",\"code_id\":\"9\",\"return_status\":\"0\"}}");
        CodeVerificationActivity screen = start("123456789012");

        ShopServer.Request sent = server.lastRequest(RESULT);
        assertEquals("123456789012", sent.form.get("code"));
        assertEquals("token-abc", sent.form.get("token"));
        // The twelve-digit code is shown after "券码:" in groups of four separated by spaces.
        assertEquals("券码:1234 5678 9012", text(screen, R.id.tv_code));
        assertEquals("T20261214", text(screen, R.id.tv_num));
        assertEquals("湖滨银泰店", text(screen, R.id.tv_shopName));
        assertEquals("双人下午茶套餐", text(screen, R.id.tv_groupName));
        // A non-zero `integral` of "20" adds the "earn 20 points after review" wording. "0" falls
        // back to the plain text shown in the next test.
        assertEquals("验证成功,评价后可获得20积分", text(screen, R.id.tv_getIntegral));
    }

    @Test
    public void noPointsShowsPlainSuccess() {
        server.reply(RESULT, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"code\":\"1234\",\"integral\":\"0\","
                + "\"return_status\":\"0\"}}");
        CodeVerificationActivity screen = start("1234");

        assertEquals("验证成功", text(screen, R.id.tv_getIntegral));
    }

    @Test
    public void rebateOpensTheRedPacketWithTheCodeId() {
        server.reply(RESULT, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"code\":\"1234\",\"integral\":\"0\","
                + "\"code_id\":\"9\",\"return_status\":\"1\"}}");
        CodeVerificationActivity screen = start("1234");
        // `settle` lets the popup appear before the last window is taken.
        settle();
        assertUsable(lastWindow(screen));
        lastWindow(screen).findViewById(R.id.iv_redMoney).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TuanLiRedMoneyActivity.class.getName(), next.getComponent().getClassName());
        // The popup passes the reply's `code_id` on as "intent_type", not the coupon code.
        assertEquals("9", next.getStringExtra("intent_type"));
    }

    @Test
    public void unknownCodeShowsTheServersMessage() {
        server.reply(RESULT, "{\"status\":\"0\",\"msg\":\"券码不存在\"}");
        CodeVerificationActivity screen = start("0000");

        View tip = screen.findViewById(R.id.ivEmptyTip);
        // The tip's parent is the container that becomes visible, and the server's `msg` goes into
        // its `tvTip`.
        assertEquals(View.VISIBLE, ((View) tip.getParent()).getVisibility());
        assertEquals("券码不存在", ((TextView) ((View) tip.getParent()).findViewById(R.id.tvTip)).getText().toString());
    }

    private static CodeVerificationActivity start(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeVerificationActivity.class);
        intent.putExtra("intent_id", code);
        return startScreen(CodeVerificationActivity.class, intent);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the most recently added window, which the tests take to be the red-packet popup.
     */
    private static View lastWindow(Activity screen) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }
}
