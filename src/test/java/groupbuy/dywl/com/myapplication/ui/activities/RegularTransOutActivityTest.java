/*
 * Tests 定期转出 for a logged-in user. The screen loads the saved setting, shows the switch state and
 * the day, and on save sends is_open, date_out and userid. It then toasts and finishes. Turning
 * the switch on with no day chosen blocks the save until a day is picked from the popup.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import ch.ielse.view.SwitchView;
import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 定期转出: shows the saved setting and sends the switch and the chosen day. */
public class RegularTransOutActivityTest extends ShopServerTest {

    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /**
     * Reads the label of the chosen day.
     */
    private static String selected(RegularTransOutActivity screen) {
        return ((TextView) screen.findViewById(R.id.select)).getText().toString();
    }

    @Test
    public void showsSavedSettingAndSendsIt() {
        // is_open 1 and date_out 2 should show the switch on and the day 15号; this test does not
        // check type_out.
        server.reply("/apiv200/wallet/regular_out_status",
                "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"is_open\":1,\"date_out\":2,\"type_out\":1}}");
        server.reply("/apiv200/wallet/regular_out_submit", "{\"status\":\"1\",\"msg\":\"\"}");
        RegularTransOutActivity screen = startScreen(RegularTransOutActivity.class, new Intent());

        assertTrue(((SwitchView) screen.findViewById(R.id.switch_view)).isOpened());
        assertEquals("15号", selected(screen));

        screen.findViewById(R.id.certify).performClick();
        settle();
        // Saving without changes sends the loaded values back as strings: is_open "1" and date_out
        // "2".
        ShopServer.Request sent = server.lastRequest("/apiv200/wallet/regular_out_submit");
        assertEquals("1", sent.form.get("is_open"));
        assertEquals("2", sent.form.get("date_out"));
        assertEquals("10086", sent.form.get("userid"));
        // A successful save toasts 设置成功 and finishes the screen.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchingOnNeedsADay() {
        // The switch starts closed with date_out 0, so no day is chosen.
        server.reply("/apiv200/wallet/regular_out_status",
                "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"is_open\":0,\"date_out\":0,\"type_out\":1}}");
        server.reply("/apiv200/wallet/regular_out_submit", "{\"status\":\"1\",\"msg\":\"\"}");
        RegularTransOutActivity screen = startScreen(RegularTransOutActivity.class, new Intent());
        SwitchView open = (SwitchView) screen.findViewById(R.id.switch_view);
        open.performClick();
        assertTrue(open.isOpened());

        screen.findViewById(R.id.certify).performClick();
        settle();
        // With the switch on and no day chosen, saving only toasts a prompt, and no submit request
        // is made.
        assertEquals("请选择转出日期", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/wallet/regular_out_submit"));

        screen.findViewById(R.id.select).performClick();
        // The day picker is a PopupWindow. The latest one recorded on the application shadow is
        // the one the select click just showed.
        PopupWindow days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        // assertUsable is run on the popup content before clicking inside it.
        assertUsable(days.getContentView());
        days.getContentView().findViewById(R.id.end).performClick();
        // "月末 " keeps its trailing space, and the comparison is exact.
        assertEquals("月末 ", selected(screen));
        screen.findViewById(R.id.certify).performClick();
        settle();
        ShopServer.Request sent = server.lastRequest("/apiv200/wallet/regular_out_submit");
        assertEquals("1", sent.form.get("is_open"));
        // The end-of-month choice is sent as date_out "3".
        assertEquals("3", sent.form.get("date_out"));
    }
}
