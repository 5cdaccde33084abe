/*
 * Drives AccountTransferActivity with a stored login and a stubbed inquire_account reply. The
 * typed account is trimmed, and empty input is refused with a toast before any request. A found
 * payee opens ZhuanZhangActivity with its account, user id, nickname and the score passed in, and
 * a ChongZhiEvent on the default EventBus finishes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 转账 to an account: the payee is looked up before the transfer screen opens. */
public class AccountTransferActivityTest extends ShopServerTest {

    private static final String INQUIRE = "/apiv200/user/inquire_account";

    @Test
    public void foundPayeeOpensTransferWithItsAccount() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(INQUIRE, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"userID\":\"20001\",\"account\":\"13800002222\","
                + "\"nickname\":\"小红\",\"headimg\":\"h.png\"}}");
        AccountTransferActivity screen = startScreen(AccountTransferActivity.class,
                new Intent().putExtra("intent_score", "120.50"));

        ((EditText) screen.findViewById(R.id.et)).setText(" 13800002222 ");
        screen.findViewById(R.id.next).performClick();
        settle();

        // The lookup carries the stored user's id and token along with the trimmed account.
        ShopServer.Request sent = server.lastRequest(INQUIRE);
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("tok-1", sent.form.get("token"));
        assertEquals("13800002222", sent.form.get("account"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZhuanZhangActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800002222", next.getStringExtra("intent_data"));
        assertEquals("20001", next.getStringExtra("intent_id"));
        assertEquals("小红", next.getStringExtra("intent_name"));
        // intent_score is passed through unchanged: 120.50 in, 120.50 out.
        assertEquals("120.50", next.getStringExtra("intent_score"));
    }

    @Test
    public void emptyAccountIsNotLookedUp() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        AccountTransferActivity screen = startScreen(AccountTransferActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.et)).setText("   ");
        screen.findViewById(R.id.next).performClick();
        settle();

        // Three spaces trim to empty, so the toast is shown and no request is made.
        assertEquals("请输入收款账户", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest(INQUIRE));
    }

    @Test
    public void payeeWithoutAccountOrRefusedIsNotFound() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        // A status 1 reply whose account is empty counts as not found.
        server.reply(INQUIRE, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"account\":\"\"}}");
        AccountTransferActivity screen = startScreen(AccountTransferActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et)).setText("13800002222");

        screen.findViewById(R.id.next).performClick();
        settle();
        assertEquals("收款账户不存在,请再次重新输入并确认", ShadowToast.getTextOfLatestToast());

        // A status 0 reply gives a different toast.
        server.reply(INQUIRE, "{\"status\":\"0\",\"msg\":\"\"}");
        screen.findViewById(R.id.next).performClick();
        settle();
        assertEquals("账户不存在", ShadowToast.getTextOfLatestToast());
        // Neither reply opens the transfer screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void finishedTransferClosesTheScreen() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        AccountTransferActivity screen = startScreen(AccountTransferActivity.class, new Intent());

        // Posted without any transfer; the screen finishes on the event alone.
        EventBus.getDefault().post(new ChongZhiEvent("30"));

        assertTrue(screen.isFinishing());
    }
}
