/*
 * Forces each screen onto a refusal path. These are a denied phone permission, an HTTP 500 on a
 * friend request, a failed bind after setting a password, a blank password, a missing picture, a
 * failing points mall and an empty task list. Each test arranges the refusal, then triggers it by
 * a click or by starting the screen, running pending work with settle where a request is made. It
 * then checks the toast, the screen text, the started intents or the server log.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the screens do when the server, the user or the device says no. */
public class ScoreToTaskErrorPathsTest extends ShopServerTest {

    @Test
    public void hotlineWithoutPhonePermissionAsksThenExplains() {
        ServiceActivity screen = startScreen(ServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class));
        ListView list = screen.findViewById(R.id.listView);

        // Item 1 does not need the phone permission, so no request is recorded; only item 0, the
        // hotline, asks for CALL_PHONE.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(shadowOf(screen).getLastRequestedPermission());
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(6, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // The denial is delivered by hand with request code 6, the same code the screen asked
        // with.
        screen.onRequestPermissionsResult(6, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("尚未开通打电话权限", ShadowToast.getTextOfLatestToast());
        // Drains every intent the screen started and fails if any is a dial intent, so a dial
        // started before or after the denial is caught.
        for (Intent started = shadowOf(screen).getNextStartedActivity(); started != null;
                started = shadowOf(screen).getNextStartedActivity()) {
            assertFalse(started.toString(), Intent.ACTION_DIAL.equals(started.getAction()));
        }
    }

    @Test
    public void friendRequestThatFailsToArriveIsReported() {
        ScoreToTaskScreens.login();
        // A 500 status with an empty body gives no JSON at all; the screen reports its generic
        // network failure and stays open.
        server.reply("/apiv200/Message/add_friend_new", 500, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRequestMsgActivity.class);
        intent.putExtra("fuserid", "f9");
        SendRequestMsgActivity screen = startScreen(SendRequestMsgActivity.class, intent);

        ScoreToTaskScreens.click(screen, "发送");
        settle();

        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loginAfterPasswordReportsAFailedBind() {
        server.reply("/apiv200/user/setpsd", "{\"status\":\"1\",\"msg\":\"\"}");
        server.reply("/apiv200/Login/login", "{\"status\":\"1\",\"msg\":\"\",\"binding\":\"1\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetThreePwdActivity.class);
        // state 4 is forwarded to Login/login after setpsd succeeds, as the state check below
        // shows.
        intent.putExtra("state", 4);
        intent.putExtra("account", "qq-openid");
        intent.putExtra("intent_id", "u77");
        intent.putExtra("intent_data", "bind-token");
        SetThreePwdActivity screen = startScreen(SetThreePwdActivity.class, intent);

        ((EditText) screen.findViewById(R.id.et_pwd)).setText("abc12345");
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        assertEquals("4", server.lastRequest("/apiv200/Login/login").form.get("state"));
        // binding "1" in the login reply is reported as a failed bind, and no next screen starts.
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetThreePwdActivity.class);
        intent.putExtra("intent_id", "u77");
        SetThreePwdActivity screen = startScreen(SetThreePwdActivity.class, intent);

        ((EditText) screen.findViewById(R.id.et_pwd)).setText("   ");
        // Whitespace alone counts as empty: the password is trimmed before the check, so no setpsd
        // request goes out.
        screen.findViewById(R.id.btn_true).performClick();
        settle();

        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/user/setpsd"));
    }

    @Test
    public void missingPictureShowsNothingAndCancelReturnsNoPath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPictureActivity.class);
        intent.putExtra("intent_data", "gone.png");
        ShowPictureActivity screen = startScreen(ShowPictureActivity.class, intent);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.picture)).getDrawable();
        // The ternary covers both a null drawable and a drawable with no bitmap, since either
        // means nothing is shown for the missing file.
        assertNull(shown == null ? null : shown.getBitmap());

        screen.findViewById(R.id.tv_cancel).performClick();

        assertTrue(screen.isFinishing());
        // Cancel finishes without setting a result intent, so the caller gets no path back.
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void pointsMallServerErrorShowsTheFailure() {
        ScoreToTaskScreens.login();
        server.reply("/apiv230/mall/index", 500, "");

        ScoreMarketActivity screen = startScreen(ScoreMarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreMarketActivity.class));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("加载失败，点击重试"));
        // The failure text replaces the content, and the expiry line, which comes from the user
        // header, is absent.
        assertFalse(shown, shown.contains("积分将在12月31号过期"));
    }

    @Test
    public void wealthRecordWithoutTasksKeepsZeroTotals() {
        ScoreToTaskScreens.login();
        server.reply("/apiv200/Factor/task_message", "{\"status\":\"1\",\"msg\":\"暂无记录\",\"list\":{\"task\":[]}}");

        TaskInfoActivity screen = startScreen(TaskInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class));

        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("暂无记录"));
        // An empty task list keeps the total at 0, and the server's msg is shown even though the
        // status is 1.
        assertEquals("0财富值", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
    }
}
