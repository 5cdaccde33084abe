/*
 * Robolectric tests drive the payment-password reset screen against the stub shop server. `logIn`
 * stores a logged-in user row through GreenDao before each test. Each test then starts the screen,
 * fills the code and password fields with `type`, and clicks a view. It checks the form posted to
 * `/apiv200/user/changecode` or `/apiv200/Login/sendnote`, the latest toast, and whether the
 * screen finishes. Every value the screen sends about the user, namely userid, token and phone,
 * comes from this stored row rather than from a field.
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

/** Resetting the payment password by SMS code, opened from ChagenPayPwdActivity / PayActivity. */
public class ChangePayPwd2ActivityTest extends ShopServerTest {

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setPhone("13812345678");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void sendsTheNewPaymentPassword() {
        // A status of "1" is the success case, and the screen then closes itself. The `msg` text
        // is not asserted here.
        server.reply("/apiv200/user/changecode", "{\"status\":\"1\",\"msg\":\"修改成功\"}");
        ChangePayPwd2Activity screen = start();
        type(screen, "135790", "246810", "246810");
        screen.findViewById(R.id.tv_true).performClick();
        settle();

        // The form mixes the two sources: `newcode` is the typed password, `code` the SMS code,
        // `phone` the stored phone rather than any input, and `type` is the fixed value "2".
        ShopServer.Request sent = server.lastRequest("/apiv200/user/changecode");
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("token-abc", sent.form.get("token"));
        assertEquals("246810", sent.form.get("newcode"));
        assertEquals("2", sent.form.get("type"));
        assertEquals("13812345678", sent.form.get("phone"));
        assertEquals("135790", sent.form.get("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serverRefusalKeepsTheScreenOpen() {
        // A status of "0" makes the screen toast the server's `msg` unchanged and stay open, so
        // the user can correct the code and retry.
        server.reply("/apiv200/user/changecode", "{\"status\":\"0\",\"msg\":\"验证码错误\"}");
        ChangePayPwd2Activity screen = start();
        type(screen, "000000", "246810", "246810");
        screen.findViewById(R.id.tv_true).performClick();
        settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void checksTheFieldsInOrder() {
        ChangePayPwd2Activity screen = start();
        type(screen, "", "246810", "246810");
        screen.findViewById(R.id.tv_true).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(screen, "135790", "246810", "246811");
        screen.findViewById(R.id.tv_true).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, "135790", "24681", "24681");
        screen.findViewById(R.id.tv_true).performClick();
        assertEquals("支付密码必须为6位数字", ShadowToast.getTextOfLatestToast());
        settle();
        // `settle` runs before this check so that any request the clicks had queued would have
        // reached the stub. Finding none proves that all three refusals stopped before sending.
        assertNull(server.lastRequest("/apiv200/user/changecode"));
    }

    @Test
    public void codeRequestUsesTypeThree() {
        server.reply("/apiv200/Login/sendnote", "{\"status\":\"1\",\"msg\":\"验证码已发送\"}");
        ChangePayPwd2Activity screen = start();
        screen.findViewById(R.id.tv_code).performClick();
        settle();

        // The SMS request takes its phone from the stored user and uses type "3", unlike the "2"
        // of the change request.
        assertEquals("13812345678", server.lastRequest("/apiv200/Login/sendnote").form.get("phone"));
        assertEquals("3", server.lastRequest("/apiv200/Login/sendnote").form.get("type"));
    }

    /**
     * Sets all three inputs in one go. Passing "" empties a field, which is how the empty-code
     * case is produced.
     */
    private static void type(ChangePayPwd2Activity screen, String code, String pwd, String rePwd) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_newPwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_rePwd)).setText(rePwd);
    }

    private static ChangePayPwd2Activity start() {
        // The intent carries no extras, so the screen works only from the stored user.
        return startScreen(ChangePayPwd2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePayPwd2Activity.class));
    }
}
