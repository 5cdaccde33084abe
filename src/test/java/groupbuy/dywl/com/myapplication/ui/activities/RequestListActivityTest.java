/*
 * Tests the friend request list ordering and acceptance. The reply lists an accepted request first
 * and an open one second, and the screen must show the open one first. Accepting it sends the
 * requester, type and user to the server, relabels the same row in place and toasts the server's
 * msg.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

/** 好友请求: open requests come first; accepting one tells the server and marks the row. */
public class RequestListActivityTest extends ShopServerTest {

    /**
     * Reads a TextView's text inside the given row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptsOpenRequestListedFirst() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // In the reply, 老王 (status 2) comes before 小李 (status 1).
        server.reply("/apiv200/message/friend_request", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"fromID\":\"201\",\"nickname\":\"老王\",\"msg\":\"你好\",\"status\":2},"
                + "{\"fromID\":\"202\",\"nickname\":\"小李\",\"msg\":\"加个好友\",\"status\":1}]}");
        server.reply("/apiv200/Message/add_friend_new", "{\"status\":\"1\",\"msg\":\"已添加好友\"}");

        RequestListActivity screen = startScreen(RequestListActivity.class, new Intent());

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        View first = list.getChildAt(0);
        // On screen the order is reversed: 小李 with 接受 first, then 老王 with 已接受.
        assertEquals("小李", text(first, R.id.tv_nickname));
        assertEquals("接受", text(first, R.id.tv_agree));
        assertEquals("老王", text(list.getChildAt(1), R.id.tv_nickname));
        assertEquals("已接受", text(list.getChildAt(1), R.id.tv_agree));

        first.findViewById(R.id.tv_agree).performClick();
        settle();
        ShopServer.Request sent = server.lastRequest("/apiv200/Message/add_friend_new");
        assertEquals("202", sent.form.get("fuserid"));
        // Accepting sends type "3" along with the requester's fuserid 202.
        assertEquals("3", sent.form.get("type"));
        assertEquals("10086", sent.form.get("userid"));
        // The same row view now reads 已接受, changed in place after the server's status 1.
        assertEquals("已接受", text(first, R.id.tv_agree));
        assertEquals("已添加好友", ShadowToast.getTextOfLatestToast());
    }
}
