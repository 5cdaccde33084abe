/*
 * Tests the second step of adding a bank card, which sends the card from the first step together
 * with an SMS code. Each test logs in through the shared helper, queues canned server replies and
 * starts the screen with a BankCardEntity under intent_data. The tests then click views, call
 * settle() and check the recorded form fields, toasts and the activity result. The success path
 * ends with result code 1, which the first step waits for, and with the result screen being
 * opened.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 添加银行卡, second step: the card from the first step is sent with the SMS code. */
public class AddBank1ActivityTest extends ShopServerTest {

    /**
     * Path that the add-card form is posted to. It gets no reply in the code-request test, so
     * lastRequest returns null there.
     */
    private static final String ADD_CARD = "/apiv200/user/addCard";

    @Test
    public void codeAndCardAreSentAndResultShown() {
        // The login helper supplies the user id, token and phone. The phone 13900001111 is what
        // the screen masks and sends, not anything stored in the card.
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(ADD_CARD, "{\"status\":\"1\",\"msg\":\"\"}");
        BankCardEntity card = new BankCardEntity();
        card.setCardNumber("4111111111111111");
        card.setCardBankName("招商银行");
        card.setBankInfo("杭州分行");
        AddBank1Activity screen = startScreen(AddBank1Activity.class, new Intent().putExtra("intent_data", card));
        // 13900001111 is shown as 139****1111: the first three and the last four digits are kept
        // and the four digits between them are hidden.
        assertEquals("139****1111", ((TextView) screen.findViewById(R.id.tvPhone)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_code)).setText("123456");
        screen.findViewById(R.id.tv_next).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest(ADD_CARD);
        assertEquals("123456", sent.form.get("code"));
        assertEquals("13900001111", sent.form.get("phone"));
        assertEquals("4111111111111111", sent.form.get("card_number"));
        assertEquals("招商银行", sent.form.get("bank_name"));
        assertEquals("杭州分行", sent.form.get("branch_bank"));
        // The card built above sets no holder name, so the name checked here has to come from the
        // logged-in session and not from the intent.
        assertEquals("王小明", sent.form.get("name"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Result code 1 is the value that AddBankActivity tests for before it finishes itself, so
        // both steps close on success.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(AddBankResultActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingCardClosesTheScreen() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");

        // A String under intent_data instead of a BankCardEntity counts as bad card data. The
        // screen shows a toast and finishes at once.
        AddBank1Activity screen = startScreen(AddBank1Activity.class, new Intent().putExtra("intent_data", "4111"));

        assertEquals("银行卡信息有误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void codeIsAskedForTheUsersPhoneAndCountsDown() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply("/apiv200/Login/sendnote", "{\"status\":\"1\",\"msg\":\"\"}");
        BankCardEntity card = new BankCardEntity();
        card.setCardNumber("4111111111111111");
        AddBank1Activity screen = startScreen(AddBank1Activity.class, new Intent().putExtra("intent_data", card));

        // With the code field empty, 下一步 only shows a toast. The assertNull at the end confirms
        // that no add-card request was sent.
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_code).performClick();
        settle();

        assertEquals("13900001111", server.lastRequest("/apiv200/Login/sendnote").form.get("phone"));
        // The screen sends the type value as it is. The test only pins the value and does not
        // interpret it.
        assertEquals("4", server.lastRequest("/apiv200/Login/sendnote").form.get("type"));
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
        // After the code is sent, the button becomes a countdown whose text ends in 秒, so the
        // number of seconds left is not pinned.
        assertTrue(((TextView) screen.findViewById(R.id.tv_code)).getText().toString().endsWith("秒"));
        assertNull(server.lastRequest(ADD_CARD));
    }

    @Test
    public void refusedCardShowsTheServersReason() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(ADD_CARD, "{\"status\":\"0\",\"msg\":\"验证码错误\"}");
        BankCardEntity card = new BankCardEntity();
        card.setCardNumber("4111111111111111");
        AddBank1Activity screen = startScreen(AddBank1Activity.class, new Intent().putExtra("intent_data", card));

        ((EditText) screen.findViewById(R.id.et_code)).setText("000000");
        screen.findViewById(R.id.tv_next).performClick();
        settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A reply with status 0 shows the server's msg as the toast and leaves the screen open.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void failedCodeRequestEndsTheLoading() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply("/apiv200/Login/sendnote", 500, "");
        BankCardEntity card = new BankCardEntity();
        card.setCardNumber("4111111111111111");
        AddBank1Activity screen = startScreen(AddBank1Activity.class, new Intent().putExtra("intent_data", card));

        screen.findViewById(R.id.tv_code).performClick();
        settle();

        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // getLatestDialog returns the last dialog that was shown, so this checks that the loading
        // dialog opened for the request is dismissed after the 500 reply.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
