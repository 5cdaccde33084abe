/*
 * Tests the transfer result screen, which shows the receiver name and the amount from the intent
 * without calling the server and closes on the complete button. The amount is cents given as text,
 * so 5000 shows as 50.00.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 转账详情: what ZhuanZhangActivity opens after a transfer went through. */
public class TransDetailActivityTest extends ShopServerTest {

    @Test
    public void showsReceiverAndAmountThenCompletes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransDetailActivity.class);
        intent.putExtra("intent_name", "小李");
        intent.putExtra("intent_data", "5000");

        TransDetailActivity screen = startScreen(TransDetailActivity.class, intent);

        assertEquals("小李已收到你的转账", ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("50.00", ((TextView) screen.findViewById(R.id.money)).getText().toString());
        screen.findViewById(R.id.complete).performClick();
        assertTrue(screen.isFinishing());
    }
}
