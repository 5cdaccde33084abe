/*
 * Drives LucreManageActivity through earnings_list replies and checks both the request it sends
 * and what it shows. Each test first stores a logged-in user. It then starts the screen with the
 * extras its callers use: "intent_data" names the kind of earnings and "intent_id" carries the
 * total. With a kind, the request carries that kind's type and the list shows payout rows. Without
 * one, no type is sent, the generic label appears and the total is handed back as the activity
 * result.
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

/** 收益管理明细: one kind of earnings, filtered by its type, with its payouts. */
public class LucreManageActivityTest extends ShopServerTest {

    /**
     * Runs before every test: deleteAll followed by insertOrReplace leaves exactly this one user
     * in the table, so a user stored by an earlier test cannot reach the request.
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

    /**
     * Reads a TextView's text as a String; the cast throws if the id names a view of another kind.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePayoutsOfTheChosenKind() {
        // fees are divided by 100 for display: 1250 shows as +12.50 in the row asserted below.
        server.reply("/apiv200/wallet/earnings_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"id\":\"1\","
                + "\"fees\":\"1250\",\"source\":7,\"time\":\"1600000000\"},{\"id\":\"2\",\"fees\":\"300\",\"source\":7,\"time\":\"1600000100\"}]}");

        // As ProfitActivity opens it from its 产品管理收益 row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LucreManageActivity.class);
        intent.putExtra("intent_data", "产品管理收益");
        // The total is scaled the same way: "8880" shows as 88.80 in tv_money.
        intent.putExtra("intent_id", "8880");
        LucreManageActivity screen = startScreen(LucreManageActivity.class, intent);

        ShopServer.Request sent = server.lastRequest("/apiv200/wallet/earnings_list");
        // The kind 产品管理收益 goes out as type 7, the same value as both rows' source, and paging
        // starts at 1.
        assertEquals("7", sent.form.get("type"));
        assertEquals("1", sent.form.get("page"));
        assertEquals("产品管理收益(元)", text(screen, R.id.tv_label));
        assertEquals("88.80", text(screen, R.id.tv_money));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("产品管理收益发放") && shown.contains("+12.50"));
    }

    @Test
    public void withoutKindAllEarningsAreAskedAndTheAmountGoesBack() {
        // There is no intent_data extra here, so the screen asks for every kind and labels the
        // total 累计收益.
        server.reply("/apiv200/wallet/earnings_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"id\":\"4\","
                + "\"fees\":\"300\",\"source\":8,\"time\":\"1600000000\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LucreManageActivity.class);
        intent.putExtra("intent_id", "2000");
        LucreManageActivity screen = startScreen(LucreManageActivity.class, intent);

        assertFalse(server.lastRequest("/apiv200/wallet/earnings_list").form.containsKey("type"));
        assertEquals("累计收益(元)", text(screen, R.id.tv_label));
        Intent result = shadowOf(screen).getResultIntent();
        // The total comes back under result code 1, with "2000" formatted as 20.00, so the caller
        // reads the same two-decimal amount the screen shows.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("20.00", result.getStringExtra("intent_data"));

        android.support.v7.widget.RecyclerView rows = screen.findViewById(R.id.recyclerView);
        View row = null;
        // Scans the attached rows for one that holds tv_title, which skips children of other
        // layouts; if several match, the last one wins.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tv_title) != null) row = rows.getChildAt(i);
        }
        assertNotNull(StartApp.describe(screen), row);
        // A row of source 8 is titled 产品收益发放, unlike the 产品管理收益发放 of source 7.
        assertTrue(StartApp.describe(screen).contains("产品收益发放"));
        row.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's bean travels as the Serializable extra, so its id "4" names the payout
        // that is opened.
        assertEquals("4", ((groupbuy.dywl.com.myapplication.model.bean.LucreManageBean.ListBean)
                next.getSerializableExtra("intent_data")).id);
    }
}
