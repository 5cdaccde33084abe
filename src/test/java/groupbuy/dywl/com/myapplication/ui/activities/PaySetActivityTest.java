/*
 * Checks that the 支付设置 entry follows the stored user's pay code. Code "0" labels it 设置支付密码 and
 * opens PaySetPwdActivity; code "1" labels it 修改支付密码 and opens ChagenPayPwdActivity. Each test
 * stores the user before starting the screen, so the label is already set when the screen is first
 * read.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 支付设置: a user without a pay password is led to set one, a user with one to change it. */
public class PaySetActivityTest extends ShopServerTest {

    /**
     * Stores user 10086, logged in with the given pay code. It must run before startScreen for the
     * screen to see that code.
     */
    private static void login(String payCode) {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        user.setPay_code(payCode);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void withoutPayCodeOpensSetPassword() {
        login("0");
        PaySetActivity screen = startScreen(PaySetActivity.class, new Intent());
        assertEquals("设置支付密码", ((TextView) screen.findViewById(R.id.tv_set)).getText().toString());
        screen.findViewById(R.id.rl_set).performClick();
        assertEquals(PaySetPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withPayCodeOpensChangePassword() {
        login("1");
        PaySetActivity screen = startScreen(PaySetActivity.class, new Intent());
        assertEquals("修改支付密码", ((TextView) screen.findViewById(R.id.tv_set)).getText().toString());
        screen.findViewById(R.id.rl_set).performClick();
        assertEquals(ChagenPayPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
