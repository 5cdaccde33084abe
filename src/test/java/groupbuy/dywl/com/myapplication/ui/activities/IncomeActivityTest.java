/*
 * Checks the revenue screen, which asks wallet/revenue_assets with the stored user's token and
 * shows the amounts divided by 100 to two decimals. A refused reply shows the server message in
 * tvTip, and the summary is asked for again when the screen resumes.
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

/** 收益资产: the totals and the per-kind sums from wallet/revenue_assets. */
public class IncomeActivityTest extends ShopServerTest {

    /**
     * A logged-in user is stored before each test, because the request's token comes from it.
     */
    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        // Clearing the table first leaves this user as the only stored one.
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAssetTotalsAndKinds() {
        // Amounts arrive as strings in hundredths: 123450, 1200, 10000 and 5000.
        server.reply("/apiv200/wallet/revenue_assets", "{\"status\":\"1\",\"msg\":\"\",\"earnings_total\":\"123450\","
                + "\"yesterday\":\"1200\",\"earnings_remain\":\"10000\",\"list\":[{\"name\":\"产品收益\",\"grand_total\":\"5000\"},{\"name\":\"推荐收益\",\"grand_total\":\"2000\"}]}");

        // As MyMoneyActivity opens it: no extras.
        IncomeActivity screen = startScreen(IncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeActivity.class));

        assertEquals("token-abcdef", server.lastRequest("/apiv200/wallet/revenue_assets").form.get("token"));
        // 123450 / 100 is shown as 1234.50.
        assertEquals("1234.50", text(screen, R.id.tv_total));
        // 1200 / 100 gives 12.00, after a label.
        assertEquals("昨日收益: 12.00", text(screen, R.id.tv_yesterday));
        // 10000 / 100 gives 100.00.
        assertEquals("可转出收益: 100.00", text(screen, R.id.tv_remain));
        String shown = StartApp.describe(screen);
        // Each kind shows its name and its total, 5000 shown as ¥50.00.
        assertTrue(shown, shown.contains("产品收益") && shown.contains("¥50.00"));
    }

    @Test
    public void aRefusedSummaryShowsTheServersMessageAndIsAskedAgainOnReturn() {
        server.reply("/apiv200/wallet/revenue_assets", "{\"status\":\"0\",\"msg\":\"您还不是创客\"}");
        // A controller is used instead of startScreen so the test can pause and resume the same
        // screen.
        org.robolectric.android.controller.ActivityController<IncomeActivity> controller = org.robolectric.Robolectric
                .buildActivity(IncomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), IncomeActivity.class)).setup();
        settle();
        IncomeActivity screen = controller.get();
        TextView tip = screen.findViewById(R.id.tvTip);
        // The tip view is visible and carries the server's msg text.
        assertTrue(tip.isShown());
        assertEquals("您还不是创客", tip.getText().toString());

        // Not loaded yet: coming back to the screen asks again.
        server.reply("/apiv200/wallet/revenue_assets", "{\"status\":\"1\",\"msg\":\"\",\"earnings_total\":\"800\",\"list\":[]}");
        // A pause and resume triggers the request again, and the new reply's total of 800 is shown
        // as 8.00.
        controller.pause().resume();
        settle();
        assertEquals("8.00", text(screen, R.id.tv_total));
        assertTrue(screen.findViewById(R.id.tv_total).isShown());
    }
}
