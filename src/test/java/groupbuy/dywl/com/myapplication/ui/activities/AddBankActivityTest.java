/*
 * Tests the first step of adding a bank card, which checks the typed number and hands a
 * BankCardEntity to AddBank1Activity. With an empty intent the screen is in add mode. A card with
 * a cardID puts it in completion mode instead, where only the branch is posted and the card cached
 * in GreenDaoHelper is updated. The last test feeds results back to show which result code closes
 * this step.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 添加银行卡, first step (opened from the card list without extras). */
public class AddBankActivityTest extends ShopServerTest {

    @Test
    public void newCardGoesToTheCodeStep() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        // An empty intent opens add mode: the title is 添加银行卡 and the holder name comes from the
        // logged-in session, since nothing else here supplies it.
        AddBankActivity screen = startScreen(AddBankActivity.class, new Intent());
        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("添加银行卡"));
        assertTrue(shown, shown.contains("王小明"));
        assertEquals("下一步", ((TextView) screen.findViewById(R.id.tv_next)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_num)).setText("4111111111111111");
        ((EditText) screen.findViewById(R.id.etBankName)).setText("招商银行");
        ((TextView) screen.findViewById(R.id.etBankInfo)).setText("杭州分行");
        // Valid input starts AddBank1Activity for a result with request code 1. It passes a
        // BankCardEntity built from the number, bank and branch fields.
        screen.findViewById(R.id.tv_next).performClick();

        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddBank1Activity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.requestCode);
        BankCardEntity card = (BankCardEntity) next.intent.getSerializableExtra("intent_data");
        assertEquals("4111111111111111", card.getCardNumber());
        assertEquals("招商银行", card.getCardBankName());
        assertEquals("杭州分行", card.getBankInfo());
    }

    @Test
    public void wrongCardNumberIsRefused() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        AddBankActivity screen = startScreen(AddBankActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.et_num)).setText("4111111111111112");
        ((EditText) screen.findViewById(R.id.etBankName)).setText("招商银行");
        ((TextView) screen.findViewById(R.id.etBankInfo)).setText("杭州分行");
        // This number has the same length as the accepted one and differs only in its last digit,
        // so the check depends on the digits themselves. No next step is started.
        screen.findViewById(R.id.tv_next).performClick();

        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void boundCardOnlyNeedsItsBranch() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        BankCardEntity card = new BankCardEntity();
        card.setCardID("k1");
        card.setCardNumber("4111111111111111");
        card.setCardBankName("招商银行");
        // The bound card is put into the cached card list so that the branch update made after the
        // request can be read back from it.
        GreenDaoHelper.getInstance().setCurrentBankCards(Collections.singletonList(card));
        server.reply("/apiv200/user/completing_card", "{\"status\":\"1\",\"msg\":\"\"}");
        // A card with a cardID switches to completion mode: the title is 完善银行卡, the number is
        // masked to its last four digits and locked, and the button reads 确认提交.
        AddBankActivity screen = startScreen(AddBankActivity.class, new Intent().putExtra("intent_data", card));
        assertTrue(AboutToBuyScreens.texts().contains("完善银行卡"));
        assertEquals("**** **** **** 1111", ((EditText) screen.findViewById(R.id.et_num)).getText().toString());
        assertFalse(screen.findViewById(R.id.et_num).isEnabled());
        assertEquals("确认提交", ((TextView) screen.findViewById(R.id.tv_next)).getText().toString());

        ((TextView) screen.findViewById(R.id.etBankInfo)).setText("西湖支行");
        screen.findViewById(R.id.tv_next).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/user/completing_card");
        // Only the card id and the new branch are checked here. The number and bank are not typed
        // again in this mode.
        assertEquals("k1", sent.form.get("cardid"));
        assertEquals("西湖支行", sent.form.get("branch_bank"));
        // A successful reply also writes the new branch into the first cached card, so the cached
        // list matches what the server now holds.
        assertEquals("西湖支行", GreenDaoHelper.getInstance().getCurrentBankCards().get(0).getBankInfo());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addedCardClosesTheFirstStep() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        AddBankActivity screen = startScreen(AddBankActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_num)).setText("4111111111111111");
        ((EditText) screen.findViewById(R.id.etBankName)).setText("招商银行");
        ((TextView) screen.findViewById(R.id.etBankInfo)).setText("杭州分行");
        screen.findViewById(R.id.tv_next).performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();

        // Result code 0 leaves this step open. Only result code 1, which AddBank1Activity sets on
        // success, finishes it.
        shadowOf(screen).receiveResult(next.intent, 0, null);
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(next.intent, 1, new Intent());
        assertTrue(screen.isFinishing());
    }
}
