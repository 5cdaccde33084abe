/*
 * Checks the withdrawal result screen, which gets a TiXianBean.ListBean in intent_data, shows the
 * amount, the card's tail and the date, and closes on the confirm button.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.TiXianBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 提现申请 result: the withdrawal TiXianActivity got back from the server. */
public class TiXianTypeActivityTest extends ShopServerTest {

    @Test
    public void showsAmountCardTailAndDateThenCloses() {
        TiXianBean.ListBean withdraw = new TiXianBean.ListBean();
        // fees are in cents: 10000 is shown as ¥100.00.
        withdraw.fees = "10000";
        // Only the last four digits, 7890, are shown, after the tail label.
        withdraw.card_number = "6222021234567890";
        withdraw.card_bank = "工商银行";
        withdraw.time = "1500033600"; // 2017-07-14 12:00 UTC
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiXianTypeActivity.class);
        intent.putExtra("intent_data", withdraw);

        TiXianTypeActivity screen = startScreen(TiXianTypeActivity.class, intent);

        assertEquals("¥100.00", ((TextView) screen.findViewById(R.id.tvUnitPrice)).getText().toString());
        assertEquals("尾号7890", ((TextView) screen.findViewById(R.id.tvNum)).getText().toString());
        // The seconds in time are shown as year-month-day.
        assertEquals("2017-07-14", ((TextView) screen.findViewById(R.id.tvTime)).getText().toString());
        screen.findViewById(R.id.btn_true).performClick();
        assertTrue(screen.isFinishing());
    }
}
