/*
 * Checks the friend-request screen. The friend id from the intent and the typed message are posted
 * with the user's token, and the server's msg is toasted whatever the status. On status 1 the
 * screen closes; on a refusal it stays open.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The friend request: the typed message goes to the server with the friend's id. */
public class SendRequestMsgActivityTest extends ShopServerTest {

    @Test
    public void sendsTheMessageAndClosesOnSuccess() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/Message/add_friend_new", "{\"status\":\"1\",\"msg\":\"已发送\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRequestMsgActivity.class);
        // The fuserid extra is expected back unchanged as the form's fuserid.
        intent.putExtra("fuserid", "f9");
        SendRequestMsgActivity screen = startScreen(SendRequestMsgActivity.class, intent);

        ((EditText) screen.findViewById(R.id.et_msg)).setText("我是小明");
        ScoreToTaskScreens.click(screen, "发送");
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/Message/add_friend_new");
        assertEquals("f9", sent.form.get("fuserid"));
        // type is expected as "2" in this screen's requests.
        assertEquals("2", sent.form.get("type"));
        assertEquals("我是小明", sent.form.get("msg"));
        assertEquals(ScoreToTaskScreens.TOKEN, sent.form.get("token"));
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusalIsShownAndScreenStays() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/Message/add_friend_new", "{\"status\":\"0\",\"msg\":\"对方已是好友\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRequestMsgActivity.class);
        intent.putExtra("fuserid", "f9");
        SendRequestMsgActivity screen = startScreen(SendRequestMsgActivity.class, intent);

        // Sent with no message typed. The refusal text comes from the server's status 0 reply.
        ScoreToTaskScreens.click(screen, "发送");
        settle();

        assertEquals("对方已是好友", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the screen open.
        assertTrue(!screen.isFinishing());
    }
}
