/*
 * Exercises the withdrawal screen, opened with a balance in fen, against a stubbed card list and
 * withdrawal path. The first card in the list fills the card row. A confirmed amount in yuan opens
 * a pay password popup whose keyboard is tapped digit by digit. The withdrawal request then sends
 * the amount in fen, the card id and the typed code. The refusals are each checked with the toast
 * or popup they show, and most also check that no withdrawal request was sent.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.common.utils.PayPasswordPopup;
import groupbuy.dywl.com.myapplication.model.bean.TiXianBean;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 提现: the withdrawal form BalanceActivity opens with the balance. */
public class TiXianActivityTest extends ShopServerTest {
    /** One bound card with its branch filled in; at least 10 yuan (1000 fen) a withdrawal. */
    private static final String CARD = "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"cardID\":\"c1\","
            + "\"number\":\"6222 0212 3456 7890\",\"bank\":\"工商银行\",\"branch_bank\":\"西湖支行\","
            + "\"limit_money\":\"1000\"}]}";

    /**
     * Runs before each test; the userid is the one the card list request must carry, and pay_code
     * 1 is what lets the confirm tap reach the password keyboard.
     */
    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setPay_code("1");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void showsFirstBoundCardAndTheBalanceAsHint() {
        // The card list is stubbed before the screen starts because the list is requested on
        // start.
        server.reply("/apiv200/user/cardList", CARD);

        TiXianActivity screen = startScreen(TiXianActivity.class, open("50000"));

        assertEquals("10086", server.lastRequest("/apiv200/user/cardList").form.get("userid"));
        assertEquals("工商银行", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The card is shown by the last four digits of its number: 6222 0212 3456 7890 gives
        // 尾号7890.
        assertEquals("尾号7890", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        // With a card bound the tv note is hidden; an empty list shows it instead.
        assertEquals(View.GONE, screen.findViewById(R.id.tv).getVisibility());
        // The balance of 50000 fen shows as 500.00 yuan in the amount field's hint.
        assertEquals("可提现金额500.00元", ((EditText) screen.findViewById(R.id.et_money)).getHint().toString());
    }

    @Test
    public void withdrawalSendsTheAmountInFenAndOpensTheResult() {
        server.reply("/apiv200/user/cardList", CARD);
        server.reply("/apiv200/wallet/depositout", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"fees\":\"8880\","
                + "\"card_number\":\"6222021234567890\",\"card_bank\":\"工商银行\",\"time\":\"1500033600\"}}");
        TiXianActivity screen = startScreen(TiXianActivity.class, open("50000"));

        ((EditText) screen.findViewById(R.id.et_money)).setText("88.8");
        // A valid amount opens the pay popup, read through the static payPopup field, which shows
        // 88.8 as ¥88.80.
        screen.findViewById(R.id.tv_true).performClick();
        assertEquals("¥88.80", ((TextView) PayPasswordPopup.payPopup.getContentView().findViewById(R.id.tvUnitPrice)).getText().toString());
        typePassword("123456");
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/wallet/depositout");
        // 88.8 yuan is sent as 8880 fen, the card id c1 comes from the first card, and the paycode
        // is the six digits typed.
        assertEquals("8880", sent.form.get("fees"));
        assertEquals("c1", sent.form.get("cardid"));
        assertEquals("123456", sent.form.get("paycode"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TiXianTypeActivity.class.getName(), next.getComponent().getClassName());
        // The result screen gets the reply's list as a TiXianBean.ListBean in intent_data.
        assertEquals("6222021234567890", ((TiXianBean.ListBean) next.getSerializableExtra("intent_data")).card_number);
    }

    @Test
    public void withdrawalSendsTheConfirmedAmountExactly() {
        server.reply("/apiv200/user/cardList", CARD);
        server.reply("/apiv200/wallet/depositout", "{\"status\":\"0\",\"msg\":\"\"}");
        TiXianActivity screen = startScreen(TiXianActivity.class, open("50000"));

        ((EditText) screen.findViewById(R.id.et_money)).setText("10.1");
        screen.findViewById(R.id.tv_true).performClick();
        assertEquals("¥10.10", ((TextView) PayPasswordPopup.payPopup.getContentView().findViewById(R.id.tvUnitPrice)).getText().toString());
        typePassword("123456");
        settle();

        // 10.1 yuan must arrive as exactly 1010 fen; in double arithmetic 10.1 × 100 comes to just
        // under 1010, so cutting off the fraction would give 1009.
        assertEquals("1010", server.lastRequest("/apiv200/wallet/depositout").form.get("fees"));
    }

    @Test
    public void amountBelowTheCardsMinimumIsRefused() {
        server.reply("/apiv200/user/cardList", CARD);
        TiXianActivity screen = startScreen(TiXianActivity.class, open("50000"));

        ((EditText) screen.findViewById(R.id.et_money)).setText("5");
        screen.findViewById(R.id.tv_true).performClick();
        settle();

        // limit_money of 1000 fen shows as 10.0 yuan; 5 yuan is below it, so the request is never
        // sent.
        assertEquals("最低提现金额:10.0元", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/wallet/depositout"));
    }

    @Test
    public void amountAboveTheBalanceIsCutToTheBalance() {
        server.reply("/apiv200/user/cardList", CARD);
        TiXianActivity screen = startScreen(TiXianActivity.class, open("50000"));

        EditText money = (EditText) screen.findViewById(R.id.et_money);
        // Setting the text is enough, with no tap: 900 is above the 500.00 balance, so the field
        // is rewritten to the balance with two decimals.
        money.setText("900");

        assertEquals("500.00", money.getText().toString());
    }

    @Test
    public void wrongPayPasswordOffersToResetIt() {
        server.reply("/apiv200/user/cardList", CARD);
        // This failure reply makes the screen show the wrong-password popup instead of opening the
        // result screen.
        server.reply("/apiv200/wallet/depositout", "{\"status\":\"1002\",\"msg\":\"支付密码错误\"}");
        TiXianActivity screen = startScreen(TiXianActivity.class, open("50000"));

        ((EditText) screen.findViewById(R.id.et_money)).setText("20");
        screen.findViewById(R.id.tv_true).performClick();
        typePassword("654321");
        settle();

        // The latest popup is the failure popup; its tv_forget button must open the pay password
        // change screen.
        View failed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        settle();
        assertUsable(failed);
        assertEquals("密码错误", ((TextView) failed.findViewById(R.id.tv)).getText().toString());
        failed.findViewById(R.id.tv_forget).performClick();
        assertEquals(ChangePayPwd2Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutABoundCardNothingIsSent() {
        server.reply("/apiv200/user/cardList", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        TiXianActivity screen = startScreen(TiXianActivity.class, open("50000"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv).getVisibility());

        ((EditText) screen.findViewById(R.id.et_money)).setText("20");
        screen.findViewById(R.id.tv_true).performClick();

        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/wallet/depositout"));
    }

    @Test
    public void cardPickedOnTheBankScreenIsShownWithItsMinimum() {
        GreenDaoHelper.getInstance().getCurrentLoginedUser().setAutonym("4");
        GreenDaoHelper.getInstance().saveUser();
        server.reply("/apiv200/user/cardList", "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        TiXianActivity screen = startScreen(TiXianActivity.class, open("50000"));

        // rl_add starts the bank screen. The card list is stubbed again with CARD before that
        // screen starts, so it lists the card, and picking the card brings it back to this screen.
        screen.findViewById(R.id.rl_add).performClick();
        server.reply("/apiv200/user/cardList", CARD);
        BankActivity cards = startScreen(BankActivity.class, shadowOf(screen).getNextStartedActivity());
        AboutToBuyScreens.clickText(cards, "工商银行");

        assertEquals(View.GONE, screen.findViewById(R.id.tv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_title).getVisibility());
        assertEquals("尾号7890", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_money)).setText("5");
        screen.findViewById(R.id.tv_true).performClick();
        // The picked card's limit_money applies too: 5 yuan is below 10.0.
        assertEquals("最低提现金额:10.0元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardWithoutBranchMustBeCompletedFirst() {
        // Unlike CARD, this card has no branch_bank, which brings up the complete-your-card popup
        // instead of the password keyboard.
        server.reply("/apiv200/user/cardList", "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"cardID\":\"c2\","
                + "\"number\":\"6222021234567890\",\"bank\":\"工商银行\",\"limit_money\":\"1000\"}]}");
        TiXianActivity screen = startScreen(TiXianActivity.class, open("50000"));

        ((EditText) screen.findViewById(R.id.et_money)).setText("20");
        screen.findViewById(R.id.tv_true).performClick();
        settle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        settle();
        assertUsable(popup);
        assertNotNull(withText(popup, "您绑定的银行卡资料尚未完善，无法提现，请前往完善支行信息。"));
        withText(popup, "立即前往").performClick();
        settle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddBankActivity.class.getName(), next.getComponent().getClassName());
        // The card goes to the add-card screen as a BankCardEntity so its branch can be filled in;
        // c2 identifies which card it is.
        assertEquals("c2", ((BankCardEntity) next.getSerializableExtra("intent_data")).getCardID());
        assertNull(server.lastRequest("/apiv200/wallet/depositout"));
    }

    @Test
    public void withoutPayPasswordSettingItIsOffered() {
        // pay_code 0 on the stored user leads to the not-set popup instead of the keyboard, and
        // that popup's tv_forget opens the pay setup screen.
        GreenDaoHelper.getInstance().getCurrentLoginedUser().setPay_code("0");
        GreenDaoHelper.getInstance().saveUser();
        server.reply("/apiv200/user/cardList", CARD);
        TiXianActivity screen = startScreen(TiXianActivity.class, open("50000"));

        ((EditText) screen.findViewById(R.id.et_money)).setText("20");
        screen.findViewById(R.id.tv_true).performClick();

        View failed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        settle();
        assertUsable(failed);
        assertEquals("您未设置过支付密码", ((TextView) failed.findViewById(R.id.tv)).getText().toString());
        failed.findViewById(R.id.tv_forget).performClick();
        assertEquals(PaySetActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string; it returns null when none matches, so a missing text fails assertNotNull or throws
     * on the click.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the digits on the pay password keyboard. */
    private static void typePassword(String digits) {
        // The keyboard comes from the static keyboardPopup field, so the confirm tap must already
        // have opened it.
        View keyboard = PayPasswordPopup.keyboardPopup.getContentView();
        settle();
        assertUsable(keyboard);
        for (char digit : digits.toCharArray()) {
            // Each key carries its digit as a String tag; a digit with no such key makes
            // findViewWithTag return null, and the click then throws.
            keyboard.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /**
     * The balance goes in intent_data as a string of fen: 50000 is 500.00 yuan.
     */
    private static Intent open(String balance) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiXianActivity.class);
        intent.putExtra("intent_data", balance);
        return intent;
    }
}
