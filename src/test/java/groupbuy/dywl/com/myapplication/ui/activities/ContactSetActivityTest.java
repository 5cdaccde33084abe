/*
 * Tests ContactSetActivity, started with a friend's "fuserid" and "nickname". It shows the
 * friend's remark from the IM store and, after a confirm popup, deletes the friend through
 * del_friend_new. It also takes a new remark back from SetNoteActivity's result. The @Before step
 * logs in and registers friend 20001 with an alias padded by spaces, which the screen shows
 * trimmed.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A friend's settings, opened from ContactInfoActivity with the friend's id and nickname. */
public class ContactSetActivityTest extends ShopServerTest {

    /**
     * Endpoint path used to script the reply and read back the deletion request.
     */
    private static final String DELETE = "/apiv200/Message/del_friend_new";

    @Before
    public void logInWithAFriend() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        LocalImStore.get().putFriend("20001", " 王哥 ");
    }

    @Test
    public void deletingTheFriendAfterConfirming() {
        server.reply(DELETE, "{\"status\":\"1\",\"msg\":\"删除成功\"}");
        // Sending one text message creates a recent P2P session with 20001. The later
        // hasRecentSession check can then show that deletion removed the session too.
        LocalImStore.get().sendMessage(MessageBuilder.createTextMessage("20001", SessionTypeEnum.P2P, "你好"), false);
        ContactSetActivity screen = start();
        assertEquals("王哥", ((TextView) screen.findViewById(R.id.tv_remark)).getText().toString());
        // The delete tap opens a confirm popup as the newest window. Its tv_forget view confirms
        // the deletion.
        screen.findViewById(R.id.b_delete).performClick();
        View popup = lastWindow(screen);
        settle();
        assertUsable(popup);
        assertEquals("是否删除该好友！！", ((TextView) popup.findViewById(R.id.tv)).getText().toString());
        popup.findViewById(R.id.tv_forget).performClick();
        settle();

        // The request carries userid and token from the stored login and fuserid from the intent
        // extra.
        ShopServer.Request sent = server.lastRequest(DELETE);
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("token-abc", sent.form.get("token"));
        assertEquals("20001", sent.form.get("fuserid"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // On success the server's msg is shown as a toast, the recent session is gone and the
        // screen finishes.
        assertFalse(LocalImStore.get().hasRecentSession("20001", SessionTypeEnum.P2P));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedDeletionKeepsTheScreen() {
        // A status "0" reply still shows its msg as a toast, but the screen stays open.
        server.reply(DELETE, "{\"status\":\"0\",\"msg\":\"删除失败\"}");
        ContactSetActivity screen = start();
        screen.findViewById(R.id.b_delete).performClick();
        lastWindow(screen).findViewById(R.id.tv_forget).performClick();
        settle();

        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void newRemarkFromTheNoteScreenIsShown() {
        ContactSetActivity screen = start();
        screen.findViewById(R.id.rl_setnote).performClick();
        // The note screen gets the trimmed remark, not the padded alias.
        Intent note = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("20001", note.getStringExtra("fuserid"));
        assertEquals("王哥", note.getStringExtra("remark"));

        // Feeds result code 2 with a "remark" extra back to the screen, which shows the new remark
        // at once.
        shadowOf(screen).receiveResult(note, 2, new Intent().putExtra("remark", "老王"));
        assertEquals("老王", ((TextView) screen.findViewById(R.id.tv_remark)).getText().toString());
    }

    private static ContactSetActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactSetActivity.class);
        intent.putExtra("fuserid", "20001");
        intent.putExtra("nickname", "老王");
        return startScreen(ContactSetActivity.class, intent);
    }

    /**
     * The newest view added to the shadow window manager is the confirm popup. An empty list makes
     * get(-1) throw.
     */
    private static View lastWindow(Activity screen) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }
}
