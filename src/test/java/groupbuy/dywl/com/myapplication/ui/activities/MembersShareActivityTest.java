/*
 * Checks the member share screen against a member_index reply. On status 1 the screen fills three
 * lines from user_count, value and integral_count. On status 0 it hides that content and shows the
 * server's message in the empty view.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
/** 会员分享: what the member's invitations earned, from member/member_index. */
public class MembersShareActivityTest extends ShopServerTest {

    /**
     * deleteAll first keeps this as the only stored user.
     */
    @Before
    public void loggedIn() {
        // As AccountUtils stores the user the server accepted.
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abcdef");
        user.setNickname("小明");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void showsTheInvitationResults() {
        // value arrives as a string while the two counts are plain numbers. 3550 is expected on
        // screen as 35.50, the value divided by 100 with two decimals.
        server.reply("/apiv230/member/member_index", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"value\":\"3550\","
                + "\"user_count\":4,\"integral_count\":60}}");

        // As MembersActivity opens it: no extras.
        MembersShareActivity screen = startScreen(MembersShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembersShareActivity.class));

        assertEquals("您已经成功邀请了4人在星辰商城购买消费", text(screen, R.id.tv_invite));
        assertEquals("您已经累积获得推荐35.50水滴", text(screen, R.id.tv_coupon));
        assertEquals("您已经累积推荐积分60积分", text(screen, R.id.tv_integral));
    }

    @Test
    public void aRefusedIndexShowsTheEmptyViewWithTheMessage() {
        server.reply("/apiv230/member/member_index", "{\"status\":\"0\",\"msg\":\"您还不是会员\"}");

        MembersShareActivity screen = startScreen(MembersShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MembersShareActivity.class));

        // isShown is true only when the view and all its parents are visible, so it proves the tip
        // is actually on screen.
        TextView tip = screen.findViewById(R.id.tvTip);
        assertTrue(tip.isShown());
        assertEquals("您还不是会员", tip.getText().toString());
        // tv_invite not being shown confirms that the content part is hidden while the tip shows.
        assertFalse(screen.findViewById(R.id.tv_invite).isShown());
    }
}
