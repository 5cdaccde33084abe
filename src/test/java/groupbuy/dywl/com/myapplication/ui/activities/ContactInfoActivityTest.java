/*
 * Checks ContactInfoActivity, which posts the "fuserid" extra and the stored token to friend_info
 * on the test server. It then shows, masks or hides fields and buttons according to the relation
 * status in the reply and whether the profile is the user's own. reply() builds a full profile in
 * which only the relation status and userid vary. The assertions treat status 1 as a friend, 2 as
 * a stranger and 3 as a pending request. One test removes the network so the screen falls back to
 * the IM store's cached user. Another sends a sparse merchant reply to check the placeholders.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile, opened from the contact lists and group screens with the user's id. */
public class ContactInfoActivityTest extends ShopServerTest {

    /**
     * Endpoint path, used both to script the server's reply and to read back the request the
     * screen sent.
     */
    private static final String INFO = "/apiv200/message/friend_info";

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void strangerIsShownMaskedWithAFriendRequest() {
        // Status 2 marks a stranger. Nickname, city and sex show as given (sex 2 as "女"), chat is
        // hidden and the request button opens SendRequestMsgActivity.
        server.reply(INFO, reply(2, "20001"));
        ContactInfoActivity screen = start("20001");

        assertEquals("20001", server.lastRequest(INFO).form.get("fuserid"));
        assertEquals("token-abc", server.lastRequest(INFO).form.get("token"));
        assertEquals("老王", text(screen, R.id.tv_nickname));
        assertEquals("杭州", text(screen, R.id.tv_address));
        assertEquals("女", text(screen, R.id.tv_sex));
        // Masking example: the real name loses its first character, giving "*三丰". The phone
        // 13812345678 keeps its first three and last four digits, giving "138****5678".
        assertEquals("*三丰", text(screen, R.id.tv_realname));
        assertEquals("138****5678", text(screen, R.id.tv_phone));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_talk).getVisibility());
        screen.findViewById(R.id.tv_request).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendRequestMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20001", next.getStringExtra("fuserid"));
    }

    @Test
    public void pendingRequestIsNotSentTwice() {
        // With status 3 a request is already pending. The tap only shows a toast and starts no
        // screen, so getNextStartedActivity returns null.
        server.reply(INFO, reply(3, "20001"));
        ContactInfoActivity screen = start("20001");
        screen.findViewById(R.id.tv_request).performClick();

        assertEquals("你已经提交过好友申请啦，请耐心等待对方回复！！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void friendIsShownInFullWithItsSettings() {
        // Status 1 shows real name and phone unmasked and offers chat. The more button opens the
        // settings screen with the friend's id and nickname.
        server.reply(INFO, reply(1, "20001"));
        ContactInfoActivity screen = start("20001");

        assertEquals("张三丰", text(screen, R.id.tv_realname));
        assertEquals("13812345678", text(screen, R.id.tv_phone));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_talk).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_request).getVisibility());
        screen.findViewById(R.id.iv_more).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20001", next.getStringExtra("fuserid"));
        assertEquals("老王", next.getStringExtra("nickname"));
    }

    @Test
    public void ownProfileOffersNeitherChatNorRequest() {
        // The status is still 2, but the userid equals the logged-in 10086. Nothing is masked and
        // both buttons are hidden, so the own-profile case wins over the stranger status.
        server.reply(INFO, reply(2, "10086"));
        ContactInfoActivity screen = start("10086");

        assertEquals("张三丰", text(screen, R.id.tv_realname));
        assertEquals("13812345678", text(screen, R.id.tv_phone));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_talk).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_request).getVisibility());
    }

    @Test
    public void offlineShowsTheCachedImProfile() {
        Map<String, Object> extension = new HashMap<>();
        extension.put("realname", "张三丰");
        extension.put("accountName", "laowang");
        LocalImStore.get().putUser(new NimUserInfo("20001", "老王", "", "13812345678", extension));
        // Clearing the active network info makes the screen see no connection. It then sends no
        // request and fills the fields from the cached IM user, with the real name taken from the
        // extension and chat shown.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ContactInfoActivity screen = start("20001");

        assertEquals(null, server.lastRequest(INFO));
        assertEquals("老王", text(screen, R.id.tv_nickname));
        assertEquals("张三丰", text(screen, R.id.tv_realname));
        assertEquals("13812345678", text(screen, R.id.tv_phone));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_talk).getVisibility());
    }

    @Test
    public void merchantShowsTheMerchantBadge() {
        // Merchant reply: type 2, sex 0, empty city and no realname or phone keys. The badge
        // shows, sex 0 becomes "保密" and each empty or absent field shows "无".
        server.reply(INFO, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"userid\":\"20001\",\"nickname\":\"老王\","
                + "\"sex\":0,\"cityname\":\"\",\"type\":2,\"level\":0,\"status\":2}}");
        ContactInfoActivity screen = start("20001");

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_identity).getVisibility());
        assertEquals("保密", text(screen, R.id.tv_sex));
        assertEquals("无", text(screen, R.id.tv_address));
        assertEquals("无", text(screen, R.id.tv_realname));
        assertEquals("无", text(screen, R.id.tv_phone));
    }

    /**
     * The outer "status":"1" is the request's success flag. The inner status argument is the
     * relation to the logged-in user.
     */
    private static String reply(int status, String userid) {
        return "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"userid\":\"" + userid + "\",\"nickname\":\"老王\","
                + "\"realname\":\"张三丰\",\"phone\":\"13812345678\",\"sex\":2,\"cityname\":\"杭州\",\"count\":\"12\","
                + "\"type\":1,\"level\":6,\"level_name\":\"创客\",\"status\":" + status + "}}";
    }

    private static ContactInfoActivity start(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class);
        intent.putExtra("fuserid", userId);
        return startScreen(ContactInfoActivity.class, intent);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
