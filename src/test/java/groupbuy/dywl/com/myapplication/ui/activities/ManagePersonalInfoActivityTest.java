/*
 * Checks the personal-info screen's sex, nickname and avatar edits against the change_userinfo_new
 * endpoint and the stored user. In the sex popup, the boy row sends 1 and the girl row sends 2.
 * The shown label and the stored sex change only when the reply's status is 1. On a refusal, the
 * server's message is toasted and the popup stays open. The nickname comes back from the name
 * screen as an activity result, and a picked avatar is posted with the returned headimg stored.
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
/** 个人信息: changing the sex goes to the server and into the stored user. */
public class ManagePersonalInfoActivityTest extends ShopServerTest {

    /**
     * deleteAll leaves one user, so the sex and phone each test sets land on the row the screen
     * reads.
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
    public void choosingFemaleSendsAndShowsIt() {
        // Sex 1 is expected to show as 男, and the phone is expected masked to its first three and
        // last four digits.
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        user.setSex("1");
        user.setPhone("13812345678");
        GreenDaoHelper.getInstance().saveUser();
        server.reply("/apiv200/User/change_userinfo_new", "{\"status\":\"1\",\"msg\":\"修改成功\"}");
        // As ManageAccountActivity opens it: no extras.
        ManagePersonalInfoActivity screen = startScreen(ManagePersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagePersonalInfoActivity.class));
        assertEquals("男", text(screen, R.id.tv_sex));
        assertEquals("138****5678", text(screen, R.id.tv_phone));

        // Clicking rl_sex opens the sex popup, which is the application's latest popup window;
        // settle runs before its content is used.
        screen.findViewById(R.id.rl_sex).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(popup.getContentView());
        popup.getContentView().findViewById(R.id.ll_girl).performClick();
        settle();

        // The form field carries the code, not the label: the girl row sends 2, which then shows
        // as 女 and is saved as 2.
        assertEquals("2", server.lastRequest("/apiv200/User/change_userinfo_new").form.get("sex"));
        assertEquals("女", text(screen, R.id.tv_sex));
        assertEquals("2", GreenDaoHelper.getInstance().getCurrentLoginedUser().getSex());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedChangeKeepsTheSex() {
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        // An empty sex shows as 保密, and this test expects that value to survive the refused
        // change.
        user.setSex("");
        GreenDaoHelper.getInstance().saveUser();
        server.reply("/apiv200/User/change_userinfo_new", "{\"status\":\"0\",\"msg\":\"修改失败\"}");
        ManagePersonalInfoActivity screen = startScreen(ManagePersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagePersonalInfoActivity.class));
        assertEquals("保密", text(screen, R.id.tv_sex));

        screen.findViewById(R.id.rl_sex).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        assertUsable(popup.getContentView());
        popup.getContentView().findViewById(R.id.ll_boy).performClick();
        settle();

        // The boy row still sends 1. The status 0 reply makes the screen toast msg and leave both
        // the label and the stored value as they were.
        assertEquals("1", server.lastRequest("/apiv200/User/change_userinfo_new").form.get("sex"));
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertEquals("保密", text(screen, R.id.tv_sex));
        assertEquals("", GreenDaoHelper.getInstance().getCurrentLoginedUser().getSex());
        // A refusal does not close the popup.
        assertTrue(popup.isShowing());
    }

    @Test
    public void theEditedNicknameComesBackFromTheNameScreen() {
        ManagePersonalInfoActivity screen = startScreen(ManagePersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagePersonalInfoActivity.class));
        assertEquals("小明", text(screen, R.id.tv_name));

        screen.findViewById(R.id.rl_name).performClick();
        // The name screen is started for a result, with the current nickname in its name extra.
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChangeNameActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("小明", open.intent.getStringExtra("name"));
        // As ChangeNameActivity answers once the server took the name.
        shadowOf(screen).receiveResult(open.intent, 2, new Intent().putExtra("name", "大明"));

        // Result code 2 with the new name in the name extra is enough for the screen to show that
        // name.
        assertEquals("大明", text(screen, R.id.tv_name));
    }

    @Test
    public void aPickedAvatarIsUploadedAndStored() throws Exception {
        // The reply carries the new headimg inside list; that value, not the local file path, is
        // what ends up on the stored user.
        server.reply("/apiv200/User/change_userinfo_new", "{\"status\":\"1\",\"msg\":\"上传成功\","
                + "\"list\":{\"headimg\":\"https://api.shop.example/head/10086.jpg\"}}");
        ManagePersonalInfoActivity screen = startScreen(ManagePersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagePersonalInfoActivity.class));
        // The picture the image chooser hands back.
        java.io.File photo = new java.io.File(screen.getCacheDir(), "head.png");
        // A real 30×30 PNG is written, so the picked path names an actual image file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(photo.getPath());

        // Request code 1 with the paths under ic_final_img is the result the screen treats as a
        // picked avatar; settle runs before the checks.
        screen.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("ic_final_img", picked));
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/User/change_userinfo_new");
        assertNotNull(sent);
        // The avatar goes out as a POST to the same endpoint the sex change uses.
        assertEquals("POST", sent.method);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("https://api.shop.example/head/10086.jpg", GreenDaoHelper.getInstance().getCurrentLoginedUser().getHeadimg());
    }
}
