/*
 * Checks the shop application flow end to end. After logging in and stubbing become_shop with
 * status 1, a click on the apply image posts the user id and token. The screen then starts
 * DownBusinessAppActivity, toasts the server's msg and finishes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商家入驻: applies to become a shop, then opens the shop app download. */
public class GetBusinessActivityTest extends ShopServerTest {

    @Test
    public void appliesAndOpensTheDownload() {
        DiscountsToGroupScreens.logIn();
        server.reply("/apiv200/factor/become_shop", "{\"status\":\"1\",\"msg\":\"申请成功\"}");
        GetBusinessActivity screen = startScreen(GetBusinessActivity.class, new Intent());

        screen.findViewById(R.id.iv_getBusiness).performClick();
        // settle() lets the pending request and its callback run; before it, there is no recorded
        // request, next activity or toast.
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/factor/become_shop");
        assertEquals(DiscountsToGroupScreens.USER_ID, sent.form.get("userid"));
        assertEquals(DiscountsToGroupScreens.TOKEN, sent.form.get("token"));
        assertEquals(DownBusinessAppActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The expected toast is exactly the msg field of the stubbed reply.
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
