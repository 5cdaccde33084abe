/*
 * Checks phone-and-password login, which sends phone, password and type 2 to Login/login. An
 * accepted reply with a token stores that user as logged in and closes the screen. A refused
 * reply, a server error or an accepted reply with no token each leave no stored user and keep the
 * screen open, each with its own toast.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 手机号+密码登录: the server's user becomes the logged-in one and the screen closes. */
public class LoginByPwdActivityTest extends ShopServerTest {

    /**
     * Each test starts with no stored user, so a null logged-in user afterwards shows that nothing
     * was saved.
     */
    @Before
    public void noUserLoggedIn() {
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().deleteAll();
    }

    /**
     * Each call opens a new screen, fills both fields, taps login and settles.
     */
    private LoginByPwdActivity loginWith(String phone, String password) {
        // Opened as BaseActivity.getVerifiedIntent does: no extras.
        LoginByPwdActivity screen = startScreen(LoginByPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginByPwdActivity.class));
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        settle();
        return screen;
    }

    @Test
    public void acceptedLoginStoresTheUserAndCloses() {
        // An accepted reply carrying userid, token, nickname and phone.
        server.reply("/apiv200/Login/login", "{\"status\":\"1\",\"msg\":\"登录成功\","
                + "\"list\":{\"userid\":\"10086\",\"token\":\"token-abcdef\",\"nickname\":\"小明\",\"phone\":\"13812345678\"}}");

        LoginByPwdActivity screen = loginWith("13812345678", "secret1");

        ShopServer.Request sent = server.lastRequest("/apiv200/Login/login");
        assertEquals("13812345678", sent.form.get("phone"));
        assertEquals("secret1", sent.form.get("password"));
        // The form's type is always 2 for this login method.
        assertEquals("2", sent.form.get("type"));
        // The logged-in user is read back from the database, which proves the reply was stored.
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        assertEquals("10086", user.getUserid());
        assertEquals("token-abcdef", user.getToken());
        assertTrue(user.getIsLogin());
        assertTrue("the login event closes the screen", screen.isFinishing());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        // status 0 means refused, and the msg text is shown as the toast.
        server.reply("/apiv200/Login/login", "{\"status\":\"0\",\"msg\":\"密码错误\",\"list\":null}");

        LoginByPwdActivity screen = loginWith("13812345678", "wrong");

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(GreenDaoHelper.getInstance().getCurrentLoginedUser());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void badPhoneOrEmptyPasswordIsNotSent() {
        // A phone number that is too short is rejected before any request is sent.
        loginWith("1381234", "secret1");
        assertEquals("手机号格式不正确哦!", ShadowToast.getTextOfLatestToast());

        // A password of only spaces counts as empty.
        loginWith("13812345678", "  ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // No request reached the server for either of the two attempts above.
        assertNull(server.lastRequest("/apiv200/Login/login"));
    }

    @Test
    public void serverFailureShowsTheRequestError() {
        // An HTTP 500 makes the request fail.
        server.reply("/apiv200/Login/login", 500, "");

        LoginByPwdActivity screen = loginWith("13812345678", "secret1");

        // The generic request-error string is shown, not a message from the server.
        assertEquals(screen.getString(R.string.tip_requestError), ShadowToast.getTextOfLatestToast());
        assertNull(GreenDaoHelper.getInstance().getCurrentLoginedUser());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anAcceptedUserWithoutTokenIsNotLoggedIn() {
        // An accepted status whose user has no token.
        server.reply("/apiv200/Login/login", "{\"status\":\"1\",\"msg\":\"登录成功\",\"list\":{\"userid\":\"10086\"}}");

        LoginByPwdActivity screen = loginWith("13812345678", "secret1");

        // Without a token the login is treated as failed, and nothing is stored.
        assertEquals("登录失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(GreenDaoHelper.getInstance().getCurrentLoginedUser());
        assertFalse(screen.isFinishing());
    }
}
