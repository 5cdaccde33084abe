/*
 * Drives the wallet screen against canned Wallet/money replies, with a logged-in user stored
 * before each test. The tests cover several behaviours. They check the amounts shown, and hiding
 * those amounts through the eye row with the choice kept on the stored user. They check that the
 * bank card row refuses to open without real-name verification. They check that the total row
 * opens the total-assets screen with the summed total and the wallet bean. Each test registers its
 * reply before startScreen, because the screen's request is checked right after it starts.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
/** 我的钱包: the wallet's total, balance and integral from Wallet/money. */
public class MyMoneyActivityTest extends ShopServerTest {

    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        // Clearing the table first leaves this user as its only row, whatever an earlier test
        // stored there.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void showsTheWalletSums() {
        // Reads back the user stored in loggedIn, turns amounts on, and writes the user back with
        // saveUser before the screen starts.
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        user.setIsShowMoney(true);
        GreenDaoHelper.getInstance().saveUser();
        // Values are in hundredths. 10000 + 5000 + 3000 = 18000 gives the total 180.00, and type
        // 1's 10000 gives 100.00. integral 45 appears as 45积分.
        server.reply("/apiv200/Wallet/money", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"45\",\"property\":["
                + "{\"type\":1,\"value\":10000},{\"type\":8,\"value\":5000},{\"type\":3,\"value\":3000}]}}");

        // As MeFragment opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMoneyActivity.class);
        // Both extras are strings, as MeFragment sends them.
        intent.putExtra("intent_type", "0");
        intent.putExtra("intent_id", "0");
        MyMoneyActivity screen = startScreen(MyMoneyActivity.class, intent);

        // The request carries the stored token, token-abcdef.
        assertEquals("token-abcdef", server.lastRequest("/apiv200/Wallet/money").form.get("token"));
        assertEquals("180.00", text(screen, R.id.tvUnitPrice));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("100.00") && shown.contains("45积分"));
    }

    @Test
    public void hidingTheAmountsIsStoredAndMasksThem() {
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        user.setIsShowMoney(true);
        // These attestation and type values go with the 收益资产 row that the screen is expected to
        // show below.
        user.setAttestation("7");
        user.setType("1");
        GreenDaoHelper.getInstance().saveUser();
        server.reply("/apiv200/Wallet/money", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"45\",\"property\":["
                + "{\"type\":1,\"value\":10000}]}}");
        MyMoneyActivity screen = startScreen(MyMoneyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMoneyActivity.class));
        assertTrue(StartApp.describe(screen).contains("收益资产"));

        // The eye row toggles the amounts from shown to hidden. settle runs the pending work
        // before the checks.
        screen.findViewById(R.id.rl_money_see).performClick();
        settle();

        assertEquals("****", text(screen, R.id.tvUnitPrice));
        // The hidden choice is stored on the user, not only applied to the views.
        assertFalse(GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsShowMoney());
        String shown = StartApp.describe(screen);
        // Both the balance 100.00 and the 45积分 figure are masked, not just the total.
        assertFalse(shown, shown.contains("100.00"));
        assertFalse(shown, shown.contains("45积分"));
    }

    @Test
    public void bankCardsNeedRealNameVerification() {
        // An empty property list, and the user from loggedIn has no attestation set.
        server.reply("/apiv200/Wallet/money", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"property\":[]}}");
        MyMoneyActivity screen = startScreen(MyMoneyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMoneyActivity.class));

        android.support.v7.widget.RecyclerView menu = screen.findViewById(R.id.recyclerView);
        // Scrolling to the last item and settling brings the later menu rows, the bank card row
        // among them, into the attached children.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        settle();
        View bankRow = null;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView label = menu.getChildAt(i).findViewById(R.id.textView);
            // Collects every laid-out label=hint pair for the failure message, so a missing bank
            // row reports what was found instead.
            rows.append(label.getText()).append('=').append(((TextView) menu.getChildAt(i).findViewById(R.id.hint)).getText()).append(' ');
            if ("银行卡".contentEquals(label.getText())) bankRow = menu.getChildAt(i);
        }
        assertNotNull(rows.toString(), bankRow);
        bankRow.performClick();

        // The toast is the only result. No activity may be started.
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theTotalOpensWithTheWalletItCameFrom() {
        // 10000 + 3000 = 13000, the total the next screen must receive.
        server.reply("/apiv200/Wallet/money", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"integral\":\"45\",\"property\":["
                + "{\"type\":1,\"value\":10000},{\"type\":3,\"value\":3000}]}}");
        MyMoneyActivity screen = startScreen(MyMoneyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMoneyActivity.class));

        // The next started activity is read straight after the click, with no settle.
        screen.findViewById(R.id.rl_top).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyTotalMoneyActivity.class.getName(), next.getComponent().getClassName());
        // intent_type carries the summed total 13000 as a long, not a string.
        assertEquals(13000L, next.getLongExtra("intent_type", 0));
        groupbuy.dywl.com.myapplication.model.bean.MoneyBean wallet =
                (groupbuy.dywl.com.myapplication.model.bean.MoneyBean) next.getSerializableExtra("intent_data");
        // The wallet bean passed along keeps the integral from this reply, 45.
        assertEquals("45", wallet.list.integral);
    }
}
