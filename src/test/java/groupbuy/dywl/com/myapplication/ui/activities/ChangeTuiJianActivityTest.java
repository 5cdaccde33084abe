/*
 * Robolectric tests cover the referrer-change screen, which is started with a serialized list of
 * two friends under "intent_data". A tap on the person row forwards that list to
 * `FriendTuiJianListActivity`, and the friend handed back fills the referrer phone field.
 * Submitting posts userid, the referrer phone and the SMS code to
 * `/apiv200/Factor/reset_referrer`, then finishes with result code 1. Requesting a code first
 * validates the referrer phone, yet the code itself goes to the logged-in user's own phone. The
 * refusal tests check that no request reaches the stub.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the referrer, opened from MakerBaseMsgActivity with the friend list. */
public class ChangeTuiJianActivityTest extends ShopServerTest {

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
    public void friendPickedFromTheListBecomesTheReferrer() {
        server.reply("/apiv200/Factor/reset_referrer", "{\"status\":\"1\",\"msg\":\"\"}");
        ChangeTuiJianActivity screen = start();
        screen.findViewById(R.id.rl_persion).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendTuiJianListActivity.class.getName(), pick.getComponent().getClassName());
        // The picker receives the same two friends that `start` passed in, so a size of 2 shows
        // the list was forwarded intact.
        assertEquals(2, ((List<?>) pick.getSerializableExtra("intent_data")).size());

        Intent picked = new Intent();
        picked.putExtra("intent_data", friend("小红", "13900001111"));
        // `receiveResult` feeds the picked friend back with result code 1, as the picker would.
        // The screen copies only the friend's phone into `et_phone`.
        shadowOf(screen).receiveResult(pick, 1, picked);
        assertEquals("13900001111", ((EditText) screen.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_code)).setText("123456");
        // The code is typed by hand after the pick, because the pick fills only the phone.
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/Factor/reset_referrer");
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("13900001111", sent.form.get("phone"));
        assertEquals("123456", sent.form.get("code"));
        assertTrue(screen.isFinishing());
        // Result code 1 tells the opener that the referrer changed.
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void codeRequestChecksTheReferrerPhoneFirst() {
        ChangeTuiJianActivity screen = start();
        screen.findViewById(R.id.tv_code).performClick();
        assertEquals("请输入推荐人手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("1390000");
        screen.findViewById(R.id.tv_code).performClick();
        assertEquals("手机号格式不正确，请检查后重新输入", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.lastRequest("/apiv200/Login/sendnote"));
    }

    @Test
    public void codeIsSentToTheUsersOwnPhone() {
        server.reply("/apiv200/Login/sendnote", "{\"status\":\"1\",\"msg\":\"\"}");
        ChangeTuiJianActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900001111");
        screen.findViewById(R.id.tv_code).performClick();
        settle();

        assertEquals("13812345678", server.lastRequest("/apiv200/Login/sendnote").form.get("phone"));
        // The SMS goes to the user's stored phone, not to the referrer typed into `et_phone`, and
        // uses type "8".
        assertEquals("8", server.lastRequest("/apiv200/Login/sendnote").form.get("type"));
        // The stubbed `msg` is empty, so this toast text comes from the screen itself rather than
        // from the server.
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesACodeThatIsNotSixCharacters() {
        ChangeTuiJianActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900001111");
        ((EditText) screen.findViewById(R.id.et_code)).setText("12345");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        assertEquals("验证码必须为6位字符", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/Factor/reset_referrer"));
    }

    @Test
    public void submitAsksForTheReferrerPhone() {
        ChangeTuiJianActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_code)).setText("123456");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        assertEquals("推荐人手机号或验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/Factor/reset_referrer"));
    }

    /**
     * The list is put as a `Serializable` so the extra is stored as one list object under
     * "intent_data", the key the screen reads and later forwards.
     */
    private static ChangeTuiJianActivity start() {
        List<TaskInfoBean.ListBean.FriendBean> friends = new ArrayList<>();
        friends.add(friend("小红", "13900001111"));
        friends.add(friend("小刚", "13900002222"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeTuiJianActivity.class);
        intent.putExtra("intent_data", (Serializable) friends);
        return startScreen(ChangeTuiJianActivity.class, intent);
    }

    /**
     * Builds a friend by setting its two public fields directly. No other field is set.
     */
    private static TaskInfoBean.ListBean.FriendBean friend(String nickname, String phone) {
        TaskInfoBean.ListBean.FriendBean friend = new TaskInfoBean.ListBean.FriendBean();
        friend.nickname = nickname;
        friend.phone = phone;
        return friend;
    }
}
