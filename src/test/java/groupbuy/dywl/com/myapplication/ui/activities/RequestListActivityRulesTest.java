/*
 * Tests two rules of the friend request list for a single pending request from user 202. A row
 * click opens the requester's profile, and an accept the server refuses leaves the button
 * unchanged. The @Before stores a logged-in user and queues the list reply shared by both tests.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 好友请求, a row opens the requester's profile; a refused accept leaves the button as it was. */
public class RequestListActivityRulesTest extends ShopServerTest {

    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
        // One request with status 1 from fromID 202, which the other list test shows as still open
        // (接受).
        server.reply("/apiv200/message/friend_request", "{\"status\":\"1\",\"msg\":\"\",\"list\":["
                + "{\"fromID\":\"202\",\"nickname\":\"小李\",\"msg\":\"加个好友\",\"status\":1}]}");
    }

    @Test
    public void rowOpensRequesterProfile() {
        RequestListActivity screen = startScreen(RequestListActivity.class, new Intent());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The click goes to rl_item inside the row, not to the row view itself.
        list.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), next.getComponent().getClassName());
        // The requester's fromID is passed on as the "fuserid" extra.
        assertEquals("202", next.getStringExtra("fuserid"));
    }

    @Test
    public void refusedAcceptKeepsButton() {
        // Status "0" with a msg is a refusal, and that msg is toasted.
        server.reply("/apiv200/Message/add_friend_new", "{\"status\":\"0\",\"msg\":\"请求已过期\"}");
        RequestListActivity screen = startScreen(RequestListActivity.class, new Intent());
        TextView agree = (TextView) ((RecyclerView) screen.findViewById(R.id.recyclerView))
                .getChildAt(0).findViewById(R.id.tv_agree);
        agree.performClick();
        settle();
        assertEquals("请求已过期", ShadowToast.getTextOfLatestToast());
        // The label stays 接受, so a refused accept is not shown as done.
        assertEquals("接受", agree.getText().toString());
    }
}
