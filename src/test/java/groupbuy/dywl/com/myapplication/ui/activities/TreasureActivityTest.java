/*
 * Starts the wealth screen for a logged-in user with no server reply registered. It checks that
 * the title, both tab labels and the empty-list text appear in the described screen text.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.StartApp;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** 财富线: the two tabs of TreasureListFragment, as MakerBaseMsgActivity opens it. */
public class TreasureActivityTest extends ShopServerTest {

    /**
     * Only a login is set up here, and no test registers a reply for any path.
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
    public void showsBothTabsWithAnEmptyList() {
        TreasureActivity screen = startScreen(TreasureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TreasureActivity.class));

        // The described text doubles as the failure message for each contains check below, so a
        // failure prints the whole screen.
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("财富线"));
        assertTrue(shown, shown.contains("人脉"));
        assertTrue(shown, shown.contains("区域"));
        assertTrue(shown, shown.contains("暂无数据"));
    }
}
