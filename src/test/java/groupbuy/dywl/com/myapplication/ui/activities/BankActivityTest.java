/*
 * Runs BankActivity under Robolectric against the stub shop server that ShopServerTest provides.
 * Each test logs a user in through AboutToBuyScreens and queues the card-list reply with
 * server.reply. It then starts the screen and checks the request form, the shown texts, the
 * GreenDao card cache and what the screen does next: an activity, a toast, a dialog or an EventBus
 * event. The reply must be queued before startScreen, because the list is requested while the
 * screen starts. The add-card tests walk the gate in order: real-name check, then bound phone,
 * then AddBankActivity.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 银行卡: the bound cards from the server, also kept for the next open. */
public class BankActivityTest extends ShopServerTest {

    /**
     * Card-list path, used both to queue replies and to look up the recorded request.
     */
    static final String CARD_LIST = "/apiv200/user/cardList";
    /**
     * One default card, k1. The first test turns it into two cards by replacing the closing "}]}"
     * with "}," followed by card k2 and a new "}]}", so both objects sit in the same list array.
     */
    static final String ONE_CARD = "{\"status\":\"1\",\"msg\":\"\",\"list\":[{\"cardID\":\"k1\","
            + "\"number\":\"4111111111111111\",\"bank\":\"招商银行\",\"branch_bank\":\"杭州分行\",\"isDefault\":\"1\"}]}";

    @Test
    public void listsBoundCards() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(CARD_LIST, ONE_CARD.replace("}]}", "},{\"cardID\":\"k2\",\"number\":\"6222000022223333\","
                + "\"bank\":\"工商银行\",\"branch_bank\":\"西湖支行\",\"isDefault\":\"0\"}]}"));

        // intent_id 1 starts the screen in its picking mode, the same mode
        // cardTappedForWithdrawIsHandedBack uses.
        BankActivity screen = startScreen(BankActivity.class, new Intent().putExtra("intent_id", 1));

        // The session token from login travels as the form field "token".
        assertEquals("tok-1", server.lastRequest(CARD_LIST).form.get("token"));
        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("招商银行"));
        // The first card's number ends in 1111, and the row shows that tail after 尾号.
        assertTrue(shown, shown.contains("尾号1111"));
        assertTrue(shown, shown.contains("工商银行"));
        // In picking mode the add row is hidden. The tests below start with no extra, and there it
        // is visible.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_add).getVisibility());
        // The server's list is written to GreenDao in its order, so the first cached card is k1.
        assertEquals("k1", GreenDaoHelper.getInstance().getCurrentBankCards().get(0).getCardID());
    }

    @Test
    public void addingNeedsRealNameThenPhone() {
        // No phone is given, so a user who passes the real-name check still meets the phone check.
        UserInfoEntity user = AboutToBuyScreens.login("10086", "tok-1", "");
        // Autonym "2" is set and saved through the DAO so the screen reads a user without
        // real-name approval. The other tests keep login's default, which passes this check.
        user.setAutonym("2");
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().update(user);
        server.reply(CARD_LIST, "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        BankActivity screen = startScreen(BankActivity.class, new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_add).getVisibility());

        screen.findViewById(R.id.rl_add).performClick();

        // The refusal is only a toast; no activity is started.
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void verifiedUserWithoutPhoneIsAskedToBindOne() {
        // A verified user with an empty phone.
        AboutToBuyScreens.login("10086", "tok-1", "");
        server.reply(CARD_LIST, "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        BankActivity screen = startScreen(BankActivity.class, new Intent());

        screen.findViewById(R.id.rl_add).performClick();

        String shown = AboutToBuyScreens.texts();
        // This time the refusal is a dialog text, found through AboutToBuyScreens.texts, not a
        // toast.
        assertTrue(shown, shown.contains("您尚未绑定手机,前往绑定手机号?"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void verifiedUserWithPhoneOpensAddCard() {
        // The user is verified and has a phone, so the click goes straight to AddBankActivity.
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(CARD_LIST, "{\"status\":\"1\",\"msg\":\"\",\"list\":[]}");
        BankActivity screen = startScreen(BankActivity.class, new Intent());

        screen.findViewById(R.id.rl_add).performClick();

        assertEquals(AddBankActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unbindingRemovesTheCard() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(CARD_LIST, ONE_CARD);
        // Both replies are queued up front; the delete reply's msg becomes the toast.
        server.reply("/apiv200/user/card_delete", "{\"status\":\"1\",\"msg\":\"解绑成功\"}");
        BankActivity screen = startScreen(BankActivity.class, new Intent());

        // The first click only asks for confirmation; settle lets the dialog appear.
        screen.findViewById(R.id.tv_detele).performClick();
        settle();
        assertTrue(AboutToBuyScreens.texts(), AboutToBuyScreens.texts().contains("确定解绑该银行卡?"));
        // Confirming sends the delete, and the second settle lets its reply arrive.
        AboutToBuyScreens.clickShownText("确定");
        settle();

        // The form key is lowercase "cardid", and its value is the card's cardID.
        assertEquals("k1", server.lastRequest("/apiv200/user/card_delete").form.get("cardid"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // A successful unbind also empties the local card cache.
        assertTrue(GreenDaoHelper.getInstance().getCurrentBankCards().isEmpty());
    }

    /** Stands where the withdraw screen waits for the chosen card. */
    public static class CardPicked {
        /**
         * Collects every BankCardEntity posted on the bus while this subscriber is registered.
         */
        final List<BankCardEntity> cards = new ArrayList<>();

        /**
         * EventBus finds this handler by the annotation and the parameter type. The default
         * ThreadMode.POSTING runs it on the posting thread, so the card is recorded before the
         * click returns.
         */
        @Subscribe
        public void onCard(BankCardEntity card) {
            cards.add(card);
        }
    }

    @Test
    public void cardTappedForWithdrawIsHandedBack() {
        AboutToBuyScreens.login("10086", "tok-1", "13900001111");
        server.reply(CARD_LIST, ONE_CARD);
        BankActivity screen = startScreen(BankActivity.class, new Intent().putExtra("intent_id", 1));
        // Picking mode hides the unbind button.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_detele).getVisibility());
        CardPicked picked = new CardPicked();
        // Registered just before the click and unregistered just after, so the subscriber does not
        // stay on the shared default bus for later tests.
        EventBus.getDefault().register(picked);

        AboutToBuyScreens.clickText(screen, "招商银行");
        EventBus.getDefault().unregister(picked);

        assertEquals("k1", picked.cards.get(0).getCardID());
        // After handing the card back, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }
}
