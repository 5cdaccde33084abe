/*
 * Drives CertificationActivity against a scripted ShopServer. Each test queues a JSON reply for
 * the status endpoint before starting the screen, because the screen sends that request during
 * start() and the test checks it right afterwards. The tests then check the form fields, the
 * visibility of the upload and confirm controls, toasts, and the requests the server recorded.
 * Before every test a logged-in user row is written to the GreenDao user table, so the screen
 * finds a logged-in user. After a click the tests call settle() before reading anything that
 * depends on a server reply.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification: the stored status, and the name and ID number the user submits. */
public class CertificationActivityTest extends ShopServerTest {

    /**
     * Path of the status endpoint, used both to queue its reply and to look up the request the
     * screen sent.
     */
    private static final String STATUS = "/apiv200/web/certification_status";

    /**
     * Runs before each test; insertOrReplace overwrites an earlier row with the same key instead
     * of failing on a duplicate.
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
    public void failedVerificationShowsStoredDataReadOnlyWithReupload() {
        // autonym 3 with a note gives the rejected state: fields filled from the reply and locked,
        // upload entry shown, confirm hidden, and the note shown as the reason.
        server.reply(STATUS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"name\":\"张三\","
                + "\"indentity_card\":\"11010519491231002X\",\"autonym\":3,\"note\":\"照片不清晰\"}}");
        CertificationActivity screen = start();

        // This screen asks for the status with type 1; CertifyUploadActivity sends type 2 on the
        // same path.
        assertEquals("1", server.lastRequest(STATUS).form.get("type"));
        assertEquals("张三", text(screen, R.id.et_real_name));
        assertEquals("11010519491231002X", text(screen, R.id.et_id));
        // Only the name field's focusability is checked; a non-focusable field is what keeps the
        // stored value read-only.
        assertFalse(screen.findViewById(R.id.et_real_name).isFocusable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upload).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.confirm).getVisibility());
        assertEquals("重新上传", text(screen, R.id.status));
        assertEquals("实名认证未通过", text(screen, R.id.id_status));
        assertEquals("照片不清晰", text(screen, R.id.certify_info));
    }

    @Test
    public void submitsAValidChineseNameAndIdNumber() {
        // autonym 0 with empty name and card gives the blank, editable form whose confirm button
        // submits.
        server.reply(STATUS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"name\":\"\",\"indentity_card\":\"\","
                + "\"autonym\":0,\"note\":\"\"}}");
        server.reply("/apiv200/user/certification", "{\"status\":\"1\",\"msg\":\"\"}");
        CertificationActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_id)).setText("11010519491231002X");
        // The click sends the certification request; settle() lets the queued reply arrive before
        // the request and toast are read.
        screen.findViewById(R.id.confirm).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/user/certification");
        assertEquals("张三", sent.form.get("name"));
        assertEquals("11010519491231002X", sent.form.get("indentity_card"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After a successful submit the upload entry becomes visible and the info line asks for
        // photos, so the user can go on to the photo upload.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upload).getVisibility());
        assertEquals("未上传身份证照片", text(screen, R.id.certify_info));
    }

    @Test
    public void refusesANameWithLatinLetters() {
        // The reply carries only autonym, so the name and card values come only from what the test
        // types.
        server.reply(STATUS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"autonym\":0}}");
        CertificationActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("张San");
        ((EditText) screen.findViewById(R.id.et_id)).setText("11010519491231002X");
        // Validation rejects a name mixing Chinese and Latin letters on the device: only a toast
        // appears, and the null from lastRequest shows that no certification request went out.
        screen.findViewById(R.id.confirm).performClick();
        settle();

        assertEquals("请输入正确的中文名和身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/user/certification"));
    }

    @Test
    public void uploadEntryPassesTheNameOn() {
        // With autonym 1 and a stored name, the upload click should start CertifyUploadActivity
        // with the name under the real_name extra, the same key CertifyUploadActivityTest passes.
        server.reply(STATUS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"name\":\"李四\","
                + "\"indentity_card\":\"11010519491231002X\",\"autonym\":1}}");
        CertificationActivity screen = start();
        screen.findViewById(R.id.upload).performClick();

        // Read without settle(), because Robolectric records the started activity at the click
        // itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CertifyUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李四", next.getStringExtra("real_name"));
    }

    @Test
    public void refusedSubmissionShowsTheServersReasonAndAllowsRetry() {
        server.reply(STATUS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"autonym\":0}}");
        // A status of 0 is a refusal: the msg text becomes the toast, confirm stays clickable for
        // a retry, and the upload entry is GONE rather than INVISIBLE.
        server.reply("/apiv200/user/certification", "{\"status\":\"0\",\"msg\":\"身份证号已被使用\"}");
        CertificationActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_id)).setText("11010519491231002X");
        screen.findViewById(R.id.confirm).performClick();
        settle();

        assertEquals("身份证号已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals(true, screen.findViewById(R.id.confirm).isClickable());
        assertEquals(View.GONE, screen.findViewById(R.id.upload).getVisibility());
    }

    @Test
    public void statusLoadErrorIsReported() {
        // HTTP 500 with an empty body makes the status load fail, and the screen reports it with
        // its generic load-error toast.
        server.reply(STATUS, 500, "");
        start();

        assertEquals("获取数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadedPhotosMarkTheStatusUnderReview() {
        server.reply(STATUS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"name\":\"李四\","
                + "\"indentity_card\":\"11010519491231002X\",\"autonym\":1}}");
        CertificationActivity screen = start();
        // Posting an UploadEntity on the default EventBus is the signal this screen listens for
        // once photos are uploaded; settle() lets delivery finish before the status texts are
        // read.
        org.greenrobot.eventbus.EventBus.getDefault().post(new groupbuy.dywl.com.myapplication.model.bean.UploadFielBean.UploadEntity());
        settle();

        assertEquals("已上传", text(screen, R.id.status));
        assertEquals("正在审核..", text(screen, R.id.id_status));
    }

    /**
     * Starts the screen with a plain explicit intent and no extras.
     */
    private static CertificationActivity start() {
        return startScreen(CertificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CertificationActivity.class));
    }

    /**
     * Reads a view's text as a String; the cast requires every id passed to be a TextView or a
     * subclass such as EditText.
     */
    private static String text(CertificationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
