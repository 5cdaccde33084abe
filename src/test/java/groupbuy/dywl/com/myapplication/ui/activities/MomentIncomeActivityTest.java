/*
 * Checks the earnings chart screen against a profit_chart reply. The request carries the current
 * calendar year. Rows show each month's ym label with its earnings as yuan. A refused reply only
 * toasts its message and leaves the list without an adapter. Picking a year in the date popup asks
 * again for that year.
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
/** 阶段收益图: this year's monthly earnings from wallet/profit_chart. */
public class MomentIncomeActivityTest extends ShopServerTest {

    /**
     * deleteAll first keeps this as the only stored user.
     */
    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void showsThisYearsEarnings() {
        // Earnings are expected divided by 100 with two decimals: 12000 shows as ¥120.00, and
        // 50000, the max here, shows as ¥500.00.
        server.reply("/apiv200/wallet/profit_chart", "{\"status\":\"1\",\"msg\":\"\",\"max\":\"50000\",\"list\":["
                + "{\"ym\":\"2026-03\",\"earnings\":\"12000\"},{\"ym\":\"2026-02\",\"earnings\":\"50000\"}]}");

        // As IncomeActivity opens it: no extras.
        MomentIncomeActivity screen = startScreen(MomentIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentIncomeActivity.class));

        // The year is taken from Calendar at run time, so the test holds in any year; both the
        // form field and tv_year carry it as a bare number.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        assertEquals(year, server.lastRequest("/apiv200/wallet/profit_chart").form.get("year"));
        assertEquals(year, text(screen, R.id.tv_year));
        // The described screen text also serves as the message of each check below.
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("2026-03") && shown.contains("¥120.00"));
        assertTrue(shown, shown.contains("2026-02") && shown.contains("¥500.00"));
    }

    @Test
    public void aRefusedChartShowsTheServersMessage() {
        server.reply("/apiv200/wallet/profit_chart", "{\"status\":\"0\",\"msg\":\"暂无收益\"}");

        MomentIncomeActivity screen = startScreen(MomentIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentIncomeActivity.class));

        assertEquals("暂无收益", ShadowToast.getTextOfLatestToast());
        // Besides the toast, a null adapter shows that a refused reply leaves the list unfilled.
        assertNull(((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void anEarlierYearIsAskedForWithoutItsSuffix() {
        // An empty list with max 0 lets the screen open with no rows.
        server.reply("/apiv200/wallet/profit_chart", "{\"status\":\"1\",\"msg\":\"\",\"max\":\"0\",\"list\":[]}");
        MomentIncomeActivity screen = startScreen(MomentIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentIncomeActivity.class));
        int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);

        screen.findViewById(R.id.iv_date).performClick();
        View years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        settle();
        assertUsable(years);
        android.support.v7.widget.RecyclerView list = years.findViewById(R.id.recyclerView);
        // RecyclerView creates its rows only when laid out, so the list is measured and laid out
        // at 600×1200 before getChildAt can return a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
        // The years run from this one down to 2017: the second row is last year.
        assertEquals(thisYear - 2016, list.getAdapter().getItemCount());
        // For a current year Y the list holds Y − 2016 rows with Y at index 0, so index 1 is Y −
        // 1.
        list.getChildAt(1).performClick();
        settle();

        // The label shows the year followed by 年, while the request sends the bare year; that
        // dropped suffix is what the test name refers to.
        assertEquals((thisYear - 1) + "年", text(screen, R.id.tv_year));
        assertEquals(String.valueOf(thisYear - 1), server.lastRequest("/apiv200/wallet/profit_chart").form.get("year"));
    }
}
