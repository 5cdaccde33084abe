/*
 * Drives ContactActivity under Robolectric through the modes its intent extras select. No extra
 * gives a plain friend list. "intent_data" shares a link, "fuserid" sends that user's card, and
 * "intent_type" 666 with "intent_score" starts a transfer. Each test seeds friends in the local IM
 * store with friend(), opens the screen with start() and finds rows by the visible name text. It
 * then checks the next started intent, the popup window a tap added, or the messages the IM store
 * recorded. The @Before step stores a logged-in user in the greenDAO database before any screen
 * starts.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friend list: plain, for sharing a link (ShareHelper), or sending a card (ContactSetActivity). */
public class ContactActivityTest extends ShopServerTest {

    /**
     * insertOrReplace overwrites a row with the same key instead of failing on it, so this login
     * can be stored before every test.
     */
    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void listsFriendsWithRemarksAndOpensAProfile() {
        // The first alias is padded with spaces and the second is empty. The assertions below
        // expect the padded one trimmed after the "备注: " prefix and the empty one replaced by
        // "无备注".
        friend("20001", "老王", " 王哥 ");
        friend("20002", "小李", "");
        ContactActivity screen = start(new Intent());

        // With at least one friend the index side bar shows and the default header with the add
        // entries is hidden. The test without friends checks the reverse.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sideBar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_defaultHead).getVisibility());
        assertEquals("备注: 王哥", remarkOf(screen, "老王"));
        assertEquals("无备注", remarkOf(screen, "小李"));
        // In the plain mode a row tap opens the profile, passing the tapped friend's account as
        // "fuserid".
        row(screen, "小李").performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20002", next.getStringExtra("fuserid"));
    }

    @Test
    public void withoutFriendsShowsTheAddEntries() {
        // No friend() call here, so the store holds no friends and the empty-list layout is
        // expected.
        ContactActivity screen = start(new Intent());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_defaultHead).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sideBar).getVisibility());
        screen.findViewById(R.id.default_add).performClick();
        assertEquals(AddFriendActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharedLinkIsSentToThePickedFriend() {
        friend("20001", "老王", "");
        // An "intent_data" extra selects share mode, in which the search entry is hidden.
        ContactActivity screen = start(new Intent().putExtra("intent_data", "https://shop.sample-mall.example/t/9"));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_search).getVisibility());
        row(screen, "老王").performClick();
        // The row tap adds a popup window, and lastWindow takes the newest added view. It is read
        // right after the click, before settle() lets the popup's content run.
        View popup = lastWindow(screen);
        settle();
        assertUsable(popup);
        assertEquals("老王", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());
        // The message sent is the popup's preset text, which a person reads before sending.
        String preset = ((TextView) popup.findViewById(R.id.tv_text)).getText().toString();
        assertTrue(preset.length() > 0);
        // Sending records exactly one message, addressed to the picked friend's session and
        // holding the preset text, and then the screen finishes.
        popup.findViewById(R.id.rl_send).performClick();
        settle();

        List<IMMessage> sent = LocalImStore.get().getSentMessages();
        assertEquals(1, sent.size());
        assertEquals("20001", sent.get(0).getSessionId());
        assertEquals(preset, sent.get(0).getContent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cardOfTheSharedUserGoesWithTheNote() {
        friend("20001", "老王", "");
        friend("20002", "小李", "");
        // "fuserid" selects card mode. The card shown is of user 20001, while the tapped row is
        // the recipient, 20002.
        ContactActivity screen = start(new Intent().putExtra("fuserid", "20001"));
        row(screen, "小李").performClick();
        View popup = lastWindow(screen);
        settle();
        assertUsable(popup);
        // The preview is the card owner's nickname with the "[个人名片]" prefix.
        assertEquals("[个人名片]老王", ((TextView) popup.findViewById(R.id.tv_text)).getText().toString());
        ((EditText) popup.findViewById(R.id.et_msg)).setText("推荐给你");
        popup.findViewById(R.id.rl_send).performClick();
        settle();

        List<IMMessage> sent = LocalImStore.get().getSentMessages();
        // Two messages are recorded in order, both to the recipient: the card as an attachment
        // message first, then the typed note as text.
        assertEquals(2, sent.size());
        assertEquals("20002", sent.get(0).getSessionId());
        assertNotNull(sent.get(0).getAttachment());
        assertEquals("20002", sent.get(1).getSessionId());
        assertEquals("推荐给你", sent.get(1).getContent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void transferModeOpensTheTransferForThePickedFriend() {
        friend("20001", "老王", "");
        // "intent_type" 666 plus "intent_score" selects transfer mode. The score string travels on
        // unchanged to the transfer screen.
        ContactActivity screen = start(new Intent().putExtra("intent_type", 666).putExtra("intent_score", "300"));
        row(screen, "老王").performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZhuanZhangActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20001", next.getStringExtra("intent_id"));
        assertEquals("老王", next.getStringExtra("intent_name"));
        // "laowang" is the accountName that friend() puts in the extension only for account 20001.
        // This checks that the extension value is forwarded as "intent_data".
        assertEquals("laowang", next.getStringExtra("intent_data"));
        assertEquals("300", next.getStringExtra("intent_score"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchKeepsTheTransferMode() {
        ContactActivity screen = start(new Intent().putExtra("intent_type", 666).putExtra("intent_score", "300"));
        screen.findViewById(R.id.rl_search).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactSearchActivity.class.getName(), next.getComponent().getClassName());
        // Opening search from transfer mode passes the same type and score on, so the search
        // screen stays in transfer mode.
        assertEquals(666, next.getIntExtra("intent_type", 0));
        assertEquals("300", next.getStringExtra("intent_score"));
    }

    /**
     * Builds an IM user whose phone is "138000" plus the account, for example "13800020002" for
     * account 20002. Its extension holds an empty "realname" and an "accountName" set only for
     * 20001. The account is then registered as a friend with the given alias.
     */
    private static void friend(String account, String name, String alias) {
        Map<String, Object> extension = new HashMap<>();
        extension.put("realname", "");
        extension.put("accountName", account.equals("20001") ? "laowang" : "");
        LocalImStore.get().putUser(new NimUserInfo(account, name, "", "138000" + account, extension));
        LocalImStore.get().putFriend(account, alias);
    }

    /**
     * Copies the given extras into an explicit intent for ContactActivity. Passing new Intent()
     * therefore gives the plain mode.
     */
    private static ContactActivity start(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class);
        intent.putExtras(extras);
        return startScreen(ContactActivity.class, intent);
    }

    /** The clickable part (rl_item) of the list row showing the friend's name. */
    private static View row(Activity screen, String name) {
        // Finds the visible TextView showing the name, then looks up rl_item from that view's
        // parent. This needs the name view and rl_item to share that parent or rl_item to be the
        // parent. A missing name fails with "no row" plus the name.
        View view = find(screen.getWindow().getDecorView(), name);
        assertNotNull("no row " + name, view);
        return ((View) view.getParent()).findViewById(R.id.rl_item);
    }

    private static String remarkOf(Activity screen, String name) {
        // There is no null check, so a name that isn't shown throws NullPointerException here
        // rather than an assertion message.
        View row = (View) find(screen.getWindow().getDecorView(), name).getParent();
        return ((TextView) row.findViewById(R.id.tv_realname)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text. Any
     * view that isn't VISIBLE is skipped together with its whole subtree, and null means nothing
     * matched.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View lastWindow(Activity screen) {
        // The shadow window manager lists added views in order, so the last one is the newest
        // window. An empty list makes get(-1) throw.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }
}
