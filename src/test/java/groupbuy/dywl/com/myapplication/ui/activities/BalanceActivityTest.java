/*
 * Drives BalanceActivity through Robolectric, starting it with a balance string as the
 * "intent_data" extra. The tests check the amount shown and the extras handed to the withdraw and
 * transfer screens. They also check how the screen reacts to a ChongZhiEvent posted on the default
 * EventBus. Every test first calls AboutToBuyScreens.login, then starts the screen through
 * startScreen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 余额, opened from the wallet with the balance as text. */
public class BalanceActivityTest extends ShopServerTest {

    @Test
    public void showsBalanceAndPassesItToWithdraw() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        BalanceActivity screen = startScreen(BalanceActivity.class, new Intent().putExtra("intent_data", "10050"));
        // "10050" is shown as 100.50, divided by 100 to two decimal places.
        assertEquals("100.50", ((TextView) screen.findViewById(R.id.tvUnitPrice)).getText().toString());

        screen.findViewById(R.id.rl_tixian).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TiXianActivity.class.getName(), next.getComponent().getClassName());
        // The withdraw screen gets the raw extra, not the formatted text.
        assertEquals("10050", next.getStringExtra("intent_data"));
    }

    @Test
    public void transferredAmountIsTakenOffTheBalance() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        BalanceActivity screen = startScreen(BalanceActivity.class, new Intent().putExtra("intent_data", "10000"));

        // The event's amount is taken off the balance: 10000 minus 3000 leaves 7000, shown as
        // ¥70.00.
        EventBus.getDefault().post(new ChongZhiEvent("3000"));

        assertEquals("¥70.00", ((TextView) screen.findViewById(R.id.tvUnitPrice)).getText().toString());
    }

    @Test
    public void withdrawAfterATransferGetsTheBalanceLeft() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        BalanceActivity screen = startScreen(BalanceActivity.class, new Intent().putExtra("intent_data", "10000"));

        EventBus.getDefault().post(new ChongZhiEvent("3000"));
        screen.findViewById(R.id.rl_tixian).performClick();

        // The extra passed on is the reduced raw figure, 7000, not the original 10000.
        assertEquals("7000", shadowOf(screen).getNextStartedActivity().getStringExtra("intent_data"));
    }

    @Test
    public void eventWithoutAmountClosesTheScreen() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        BalanceActivity screen = startScreen(BalanceActivity.class, new Intent().putExtra("intent_data", "10000"));

        // An event built with no amount finishes the screen instead of changing the balance.
        EventBus.getDefault().post(new ChongZhiEvent());

        assertTrue(screen.isFinishing());
    }

    @Test
    public void transferGetsTheBalance() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        BalanceActivity screen = startScreen(BalanceActivity.class, new Intent().putExtra("intent_data", "10000"));

        screen.findViewById(R.id.transfer).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), next.getComponent().getClassName());
        // The transfer screen receives the balance under "intent_score", not "intent_data".
        assertEquals("10000", next.getStringExtra("intent_score"));
    }
}
