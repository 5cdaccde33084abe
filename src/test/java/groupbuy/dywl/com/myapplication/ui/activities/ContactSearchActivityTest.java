/*
 * Tests ContactSearchActivity's filter over friends cached in the local IM store. Typing into
 * et_search fills the RecyclerView with friends whose nickname or phone matches, and no match or
 * an empty query hides the list. A tap on a result opens the profile, or the transfer screen when
 * transfer extras were given. The @Before step logs in and seeds three friends chosen so each
 * query has a known set of matches.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching the cached friends, opened from GroupAddFriendActivity. */
public class ContactSearchActivityTest extends ShopServerTest {

    @Before
    public void logInWithFriends() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // Phones start with 138, 139 and 137, so "139" matches only the second friend. "王" appears
        // in the first and third nicknames.
        friend("20001", "老王", "13812345678");
        friend("20002", "小李", "13900001111");
        friend("20003", "王五", "13700002222");
    }

    @Test
    public void findsFriendsByNameAndOpensTheProfile() {
        ContactSearchActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_search)).setText("王");
        // settle() lets the text-change handling and the list layout run before the list is read.
        settle();

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_contact).getVisibility());
        // Two matches, and the second child shows the third seeded friend, so results keep the
        // seeding order. getChildAt only sees laid-out rows.
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.getChildAt(1);
        assertEquals("王五", ((TextView) second.findViewById(R.id.tv_nickname)).getText().toString());
        second.findViewById(R.id.rl_item).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20003", next.getStringExtra("fuserid"));
    }

    @Test
    public void inTransferModeTheFoundFriendGetsTheTransfer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactSearchActivity.class);
        // Transfer extras as ContactActivity passes them when its search is opened in transfer
        // mode.
        intent.putExtra("intent_type", 666);
        intent.putExtra("intent_score", "300");
        ContactSearchActivity screen = startScreen(ContactSearchActivity.class, intent);
        ((EditText) screen.findViewById(R.id.et_search)).setText("小李");
        settle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.rl_item).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZhuanZhangActivity.class.getName(), next.getComponent().getClassName());
        // The transfer intent carries the found friend's account, nickname and the unchanged
        // score.
        assertEquals("20002", next.getStringExtra("intent_id"));
        assertEquals("小李", next.getStringExtra("intent_name"));
        assertEquals("300", next.getStringExtra("intent_score"));
    }

    @Test
    public void findsAFriendByPhone() {
        ContactSearchActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_search)).setText("139");
        settle();

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("小李", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void noMatchOrEmptyQueryHidesTheList() {
        ContactSearchActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_search)).setText("赵");
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());

        ((EditText) screen.findViewById(R.id.et_search)).setText("王");
        ((EditText) screen.findViewById(R.id.et_search)).setText("");
        // There is no settle() after the two text changes. The hiding is checked right after the
        // empty text is set, and it covers both the list and ll_contact.
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_contact).getVisibility());
    }

    /**
     * Seeds a friend with an empty alias and an empty realname and accountName, so only the
     * nickname and phone can match a query.
     */
    private static void friend(String account, String name, String phone) {
        Map<String, Object> extension = new HashMap<>();
        extension.put("realname", "");
        extension.put("accountName", "");
        LocalImStore.get().putUser(new NimUserInfo(account, name, "", phone, extension));
        LocalImStore.get().putFriend(account, "");
    }

    /**
     * No extras, so a result tap opens the profile rather than the transfer.
     */
    private static ContactSearchActivity start() {
        return startScreen(ContactSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactSearchActivity.class));
    }
}
