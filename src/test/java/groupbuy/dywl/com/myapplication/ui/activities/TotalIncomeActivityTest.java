/*
 * Tests for the accumulated-earnings screen. It requests page 1 of accumulated_earnings for the
 * stored user, then shows earnings_total and each entry with its source name, amount and time.
 * With an empty list it shows an empty note inside the list and a zero total. When nobody is
 * logged in it shows a toast and sends no request.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 累计收益: the earnings total and its entries, as IncomeActivity opens it. */
public class TotalIncomeActivityTest extends ShopServerTest {

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void showsTotalAndEarningsOfTheFirstPage() {
        // Amounts are in cents: earnings_total 123450 becomes 1234.50, and fees 880 becomes ¥8.80.
        // time is in seconds and is shown with dots between the date parts.
        server.reply("/apiv200/wallet/accumulated_earnings", "{\"status\":\"1\",\"msg\":\"\",\"earnings_total\":\"123450\","
                + "\"list\":[{\"consumeID\":\"e1\",\"fees\":\"880\",\"source\":1,\"source_name\":\"推荐奖励\",\"time\":\"1500033600\"},"
                + "{\"consumeID\":\"e2\",\"fees\":\"300\",\"source\":1,\"source_name\":\"推荐奖励\",\"time\":\"1500030000\"}]}");

        TotalIncomeActivity screen = startScreen(TotalIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TotalIncomeActivity.class));

        ShopServer.Request sent = server.lastRequest("/apiv200/wallet/accumulated_earnings");
        assertEquals("1", sent.form.get("page"));
        assertEquals("10086", sent.form.get("userid"));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("1234.50"));
        assertTrue(shown, shown.contains("推荐奖励"));
        assertTrue(shown, shown.contains("¥8.80"));
        assertTrue(shown, shown.contains("2017.07.14"));
    }

    @Test
    public void noEarningsShowsTheEmptyNote() {
        server.reply("/apiv200/wallet/accumulated_earnings", "{\"status\":\"1\",\"msg\":\"\",\"earnings_total\":\"0\",\"list\":[]}");

        TotalIncomeActivity screen = startScreen(TotalIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TotalIncomeActivity.class));

        // The empty note and the total both live inside the recycler, so they are looked up under
        // it; a total of 0 renders as 0.00.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recycler).findViewById(R.id.rl_empty).getVisibility());
        assertEquals("0.00", ((TextView) screen.findViewById(R.id.recycler).findViewById(R.id.tv_total_income)).getText().toString());
    }

    @Test
    public void loggedOutUserIsToldAndNothingIsAsked() {
        // Removes the user stored by logIn, so the screen finds nobody logged in.
        GreenDaoHelper.getInstance().exitCurrentLoginedUser(RuntimeEnvironment.getApplication());

        startScreen(TotalIncomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TotalIncomeActivity.class));

        assertEquals("登录状态出错", ShadowToast.getTextOfLatestToast());
        // lastRequest gives null for a path that was never called.
        assertNull(server.lastRequest("/apiv200/wallet/accumulated_earnings"));
    }
}
