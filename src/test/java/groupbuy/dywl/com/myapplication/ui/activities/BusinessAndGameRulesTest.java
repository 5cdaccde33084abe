/*
 * Checks four refusal paths under Robolectric with the stub server: a refused shop application, a
 * failed version lookup, the game opened while logged out, and the exit screen told that no user
 * is logged in. DiscountsToGroupScreens.logIn provides the user where one is needed. An empty
 * popupTexts result is asserted wherever no popup should appear.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The refusals of GetBusinessActivity, DownBusinessAppActivity, GameSlotActivity and ExitActivity. */
public class BusinessAndGameRulesTest extends ShopServerTest {

    @Test
    public void refusedShopApplicationStays() {
        DiscountsToGroupScreens.logIn();
        // A status "0" reply; its msg becomes the toast.
        server.reply("/apiv200/factor/become_shop", "{\"status\":\"0\",\"msg\":\"请先完成实名认证\"}");
        GetBusinessActivity screen = startScreen(GetBusinessActivity.class, new Intent());

        screen.findViewById(R.id.iv_getBusiness).performClick();
        settle();

        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The application screen neither moves on nor closes.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutADownloadAddressPointsToTheAppStore() {
        // The version lookup fails with HTTP 500, so the screen has no download address when the
        // button is clicked.
        server.reply("/sapiv100/system/versions", 500, "");
        DownBusinessAppActivity screen = startScreen(DownBusinessAppActivity.class, new Intent());

        screen.findViewById(R.id.iv_download).performClick();

        assertEquals("请去应用宝下载最新商家版", ShadowToast.getTextOfLatestToast());
        assertEquals("", DiscountsToGroupScreens.popupTexts(screen));
    }

    @Test
    public void loggedOutGameGoesToLogin() {
        // No login here; starting the screen alone leads to the toast, the login launch and
        // finishing.
        GameSlotActivity screen = startScreen(GameSlotActivity.class, new Intent());

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginByPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitScreenToldNotLoggedInKeepsTheUser() {
        DiscountsToGroupScreens.logIn();
        Intent intent = new Intent();
        // intent_data false tells the exit screen that no user is logged in.
        intent.putExtra("intent_data", false);

        ExitActivity screen = startScreen(ExitActivity.class, intent);

        // The stored user keeps its logged-in flag.
        assertTrue(GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin());
        assertEquals("", DiscountsToGroupScreens.popupTexts(screen));
    }
}
