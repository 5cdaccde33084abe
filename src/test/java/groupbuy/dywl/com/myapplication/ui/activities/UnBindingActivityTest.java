/*
 * Checks the account-link screen, which reads the link status when it starts. A platform with a
 * value shows 已关联, an empty one shows 未关联, and the phone is shown masked. One test confirms
 * unlinking QQ through a popup and expects the unbind request, a toast, and the label to flip. The
 * other expects the phone row to store the phone on the current user before opening the
 * phone-unlink screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import static org.robolectric.Shadows.shadowOf;

/** 账号关联: the linked platforms and phone, as ManageAccountActivity opens it. */
public class UnBindingActivityTest extends ShopServerTest {
    /**
     * qq has a value while weixin and sina are empty, so only QQ counts as linked. The phone here
     * is the one later stored on the user.
     */
    private static final String STATUS = "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"qq\":\"qq-openid\","
            + "\"weixin\":\"\",\"sina\":\"\",\"phone\":\"13812345678\"}}";

    @Before
    public void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void linkedQqIsUnlinkedAfterConfirming() {
        server.reply("/apiv200/user/binding_status", STATUS);
        server.reply("/apiv200/user/unbind_third", "{\"status\":\"1\",\"msg\":\"\"}");
        UnBindingActivity screen = startScreen(UnBindingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnBindingActivity.class));
        assertEquals("已关联", text(screen, R.id.tvQQ));
        assertEquals("未关联", text(screen, R.id.tvWechat));
        assertEquals("138****5678", text(screen, R.id.tvPhone));

        // The click only shows a confirmation popup. The unbind request goes out after tv_true is
        // clicked.
        screen.findViewById(R.id.rl_qq).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(confirm.getContentView());
        View content = confirm.getContentView();
        assertEquals("确定要解除账号与QQ的关联吗？", ((TextView) content.findViewById(R.id.tv1)).getText().toString());
        content.findViewById(R.id.tv_true).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/user/unbind_third");
        // For QQ, the screen is expected to send status 1 and type 2.
        assertEquals("1", sent.form.get("status"));
        assertEquals("2", sent.form.get("type"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未关联", text(screen, R.id.tvQQ));
    }

    @Test
    public void phoneRowOpensUnlinkingTheStoredPhone() {
        server.reply("/apiv200/user/binding_status", STATUS);
        UnBindingActivity screen = startScreen(UnBindingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnBindingActivity.class));

        screen.findViewById(R.id.rl_phone).performClick();

        // The phone from the status reply is saved on the logged-in user before the next screen
        // opens.
        assertEquals("13812345678", GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone());
        assertEquals(UnBindingPhoneActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads a TextView's text as a plain String so it can be compared with assertEquals.
     */
    private static String text(UnBindingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
