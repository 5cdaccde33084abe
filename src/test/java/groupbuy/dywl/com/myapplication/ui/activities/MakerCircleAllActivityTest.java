/*
 * Checks MakerCircleAllActivity, the all-makers counterpart of MakerCircleActivity. It requests
 * recommend_list with type 0, puts the reply's count into a heading and lists the rows. When the
 * status is "0" it shows the server's msg as a tip. Each test first logs in a single user.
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

/** 全部推荐创客: all recommended makers (recommend_list type 0) and their count. */
public class MakerCircleAllActivityTest extends ShopServerTest {

    /**
     * Leaves exactly one logged-in user in the table before each test.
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
    public void listsAllRecommendedMakers() {
        // The heading uses the top-level count of 12, not the length of this one-row list.
        server.reply("/apiv200/factor/recommend_list", "{\"status\":\"1\",\"msg\":\"\",\"count\":12,\"list\":["
                + "{\"userID\":\"5\",\"nickname\":\"阿强\",\"realname\":\"李强\",\"cityname\":\"宁波\",\"count\":3,\"is_friend\":\"1\"}]}");

        // As MakerCircleActivity opens it from 查看全部: no extras.
        MakerCircleAllActivity screen = startScreen(MakerCircleAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerCircleAllActivity.class));

        assertEquals("0", server.lastRequest("/apiv200/factor/recommend_list").form.get("type"));
        // The heading here is 推荐了12个创客, without the 最近 prefix of the recent-makers screen.
        assertEquals("推荐了12个创客", text(screen, R.id.tv_title));
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("阿强") && shown.contains("宁波"));
    }

    @Test
    public void aRefusedListShowsTheServersMessage() {
        // A refused reply carries only status and msg, and the msg is shown in tvTip.
        server.reply("/apiv200/factor/recommend_list", "{\"status\":\"0\",\"msg\":\"暂无推荐\"}");

        MakerCircleAllActivity screen = startScreen(MakerCircleAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakerCircleAllActivity.class));

        TextView tip = screen.findViewById(R.id.tvTip);
        assertTrue(tip.isShown());
        assertEquals("暂无推荐", tip.getText().toString());
    }
}
