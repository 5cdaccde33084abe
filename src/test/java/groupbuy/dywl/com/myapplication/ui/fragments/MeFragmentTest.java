/*
 * Checks MainActivity's "me" tab, logged out and logged in, against replies from
 * /apiv200/user/index. The profile helper builds a reply whose attestation and type fields choose
 * the menu rows; its fixed order counts and property entries feed the badge and wallet checks. The
 * stored user comes from OrderListFragmentTest.logIn and is named 小明, so tests can tell the
 * server's name from the stored one. A successful reply is also written back to the stored user.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.ui.activities.LoginByPwdActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MainActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MembersActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MyMoneyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's "me" tab: MeFragment logged out (login entries) and logged in (profile, badges, menu). */
public class MeFragmentTest extends ShopServerTest {

    /**
     * Order counts of 120, 3 and 0 cover a capped badge, a plain badge and a hidden badge.
     * property holds types 1, 8 and 3 with values 5000, 2000 and 3000.
     */
    private static String profile(String attestation, String type) {
        return "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"userid\":\"10086\",\"nickname\":\"阿明\",\"type\":\"" + type
                + "\",\"attestation\":\"" + attestation + "\",\"integral\":\"260\","
                + "\"order\":{\"no_paid\":120,\"no_used\":3,\"no_evaluated\":0},"
                + "\"property\":[{\"type\":1,\"value\":5000},{\"type\":8,\"value\":2000},{\"type\":3,\"value\":3000}]}}";
    }

    private static MainActivity startMeTab() {
        return startScreen(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 3));
    }

    @Test
    public void loggedOutTabLeadsToLogin() {
        MainActivity main = startMeTab();

        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_un_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerView).getVisibility());
        main.findViewById(R.id.rl_unlogin_top).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginByPwdActivity.class.getName(), next.getComponent().getClassName());
        // When logged out, the profile is never requested.
        assertTrue(server.lastRequest("/apiv200/user/index") == null);
    }

    @Test
    public void loggedInTabShowsProfileAndOrderBadges() {
        OrderListFragmentTest.logIn();
        server.reply("/apiv200/user/index", profile("", "2"));
        MainActivity main = startMeTab();

        assertEquals("10086", server.lastRequest("/apiv200/user/index").form.get("userid"));
        assertEquals("token-abc", server.lastRequest("/apiv200/user/index").form.get("token"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_un_login).getVisibility());
        assertEquals("昵称:阿明", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // 120 pending-payment orders exceed the badge cap and show as 99+. An unevaluated count of
        // 0 hides that badge.
        assertEquals("99+", ((TextView) main.findViewById(R.id.tv_no_paid)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_no_used)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_evaluated).getVisibility());
        // The nickname from the reply replaces the stored 小明 in the database.
        assertEquals("阿明", GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname());
    }

    @Test
    public void walletRowPassesTheSummedProperty() {
        OrderListFragmentTest.logIn();
        server.reply("/apiv200/user/index", profile("", "2"));
        MainActivity main = startMeTab();

        // Finds the wallet label; the click below goes to its parent, the row view.
        View wallet = OrderListFragmentTest.findText(main.getWindow().getDecorView(), "我的钱包");
        assertNotNull(StartApp.describe(main), wallet);
        ((View) wallet.getParent()).performClick();

        Intent money = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMoneyActivity.class.getName(), money.getComponent().getClassName());
        // Type 1's 5000 arrives as intent_id and type 3's 3000 as intent_type. intent_data is the
        // sum of all three values, 5000 + 2000 + 3000 = 10000, which includes type 8 although it
        // is not checked on its own.
        assertEquals("5000", money.getStringExtra("intent_id"));
        assertEquals("3000", money.getStringExtra("intent_type"));
        assertEquals("10000", money.getStringExtra("intent_data"));
        assertEquals("260", money.getStringExtra("integral"));
    }

    @Test
    public void menuRowsFollowAttestationAndType() {
        OrderListFragmentTest.logIn();
        // Attestation "7" with type "3" must show the member row and not the maker row.
        server.reply("/apiv200/user/index", profile("7", "3"));
        MainActivity main = startMeTab();

        String shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("团利会员"));
        assertFalse(shown, shown.contains("团利创客"));
        ((View) OrderListFragmentTest.findText(main.getWindow().getDecorView(), "团利会员").getParent()).performClick();
        assertEquals(MembersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unattestedMakerTypeGetsTheMakerRow() {
        OrderListFragmentTest.logIn();
        // Attestation "1" with type "4" shows the maker row instead.
        server.reply("/apiv200/user/index", profile("1", "4"));
        MainActivity main = startMeTab();

        String shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("团利创客"));
        assertFalse(shown, shown.contains("团利会员"));
    }

    @Test
    public void failedProfileKeepsTheStoredName() {
        OrderListFragmentTest.logIn();
        // An HTTP 500 with an empty body stands for a failed profile load.
        server.reply("/apiv200/user/index", 500, "");
        MainActivity main = startMeTab();

        // On failure the stored nickname 小明 stays, and the menu is still built.
        assertEquals("昵称:小明", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        String shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("我的钱包"));
    }

    @Test
    public void profileWithoutAssetsShowsTheProfile() {
        OrderListFragmentTest.logIn();
        // This reply has no order, property or integral fields, and the profile must still render.
        server.reply("/apiv200/user/index", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"userid\":\"10086\",\"nickname\":\"新用户\",\"type\":\"2\",\"attestation\":\"\"}}");
        MainActivity main = startMeTab();

        assertEquals("昵称:新用户", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }
}
