/*
 * Tests the recharge screen. The user picks a pay type in a popup, types an amount in yuan, and
 * confirms to post a wechat-order request. The amount goes as cents in both price and total_price.
 * The pay type is checked before the amount. Order replies are stubbed to fail, so each test ends
 * at the request and its toast. The screen also listens on the default EventBus and finishes when
 * a recharge-done event arrives.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recharging the account, opened from BalanceActivity (and the pay screens' "充值"). */
public class ChongZhiActivityTest extends ShopServerTest {

    /**
     * Order endpoint shared by the Alipay and WeChat paths.
     */
    private static final String ORDER = "/order/create_wechat_order";

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void alipayRechargeOrdersTheAmountInCents() {
        // A failing reply makes the screen show its msg, so the test can check the toast as well
        // as the request.
        server.reply(ORDER, "{\"status\":\"0\",\"msg\":\"下单失败\"}");
        ChongZhiActivity screen = start();
        screen.findViewById(R.id.rl_choose).performClick();
        // The pay type buttons live in the popup window, not in the screen's own views.
        popup(screen).findViewById(R.id.rl_zhifubao).performClick();
        assertEquals("支付宝支付", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_money)).setText("50");
        screen.findViewById(R.id.tv_true).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(ORDER);
        assertEquals("10086", sent.form.get("userid"));
        // Alipay sends type 1; property 3 and shop_id 0 are constant for recharges.
        assertEquals("1", sent.form.get("type"));
        assertEquals("3", sent.form.get("property"));
        // 50 yuan becomes 5000.0 cents, formatted as a double.
        assertEquals("5000.0", sent.form.get("price"));
        assertEquals("5000.0", sent.form.get("total_price"));
        assertEquals("0", sent.form.get("shop_id"));
        assertEquals("下单失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatRechargeSendsTypeTwo() {
        server.reply(ORDER, "{\"status\":\"0\",\"msg\":\"下单失败\"}");
        ChongZhiActivity screen = start();
        screen.findViewById(R.id.rl_choose).performClick();
        popup(screen).findViewById(R.id.rl_wechat).performClick();
        assertEquals("微信支付", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_money)).setText("0.5");
        screen.findViewById(R.id.tv_true).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(ORDER);
        assertEquals("2", sent.form.get("type"));
        assertEquals("3", sent.form.get("property"));
        assertEquals("50.0", sent.form.get("total_price"));
    }

    @Test
    public void amountWithCentsIsOrderedInWholeCents() {
        server.reply(ORDER, "{\"status\":\"0\",\"msg\":\"下单失败\"}");
        ChongZhiActivity screen = start();
        screen.findViewById(R.id.rl_choose).performClick();
        popup(screen).findViewById(R.id.rl_zhifubao).performClick();
        ((EditText) screen.findViewById(R.id.et_money)).setText("0.3");
        screen.findViewById(R.id.tv_true).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(ORDER);
        assertEquals("30.0", sent.form.get("price"));
        assertEquals("30.0", sent.form.get("total_price"));
    }

    @Test
    public void asksForThePayTypeThenTheAmount() {
        ChongZhiActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_money)).setText("50");
        // The amount is filled, yet the pay type check comes first.
        screen.findViewById(R.id.tv_true).performClick();
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_money)).setText("");
        screen.findViewById(R.id.rl_choose).performClick();
        popup(screen).findViewById(R.id.rl_zhifubao).performClick();
        screen.findViewById(R.id.tv_true).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.lastRequest(ORDER));
    }

    @Test
    public void closesWhenTheRechargeIsDone() {
        ChongZhiActivity screen = start();
        // Posting on the default EventBus reaches the open screen, which finishes.
        EventBus.getDefault().post(new ChongZhiEvent());
        assertTrue(screen.isFinishing());
    }

    private static ChongZhiActivity start() {
        return startScreen(ChongZhiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChongZhiActivity.class));
    }

    /** The window opened last over the screen (the pay type popup). */
    private static View popup(Activity screen) {
        // The shadow window manager lists added windows in order; the popup is taken as the last
        // one, and an empty list would throw.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }
}
