/*
 * Drives CertifyUploadActivity, which is started with the real_name extra and requests the status
 * endpoint with type 2. Each test queues the status reply first. Some tests then check how the
 * autonym value locks or unlocks the screen. Others pick a front and a back photo through the
 * image chooser; each photo is uploaded on its own to the upload endpoint, and the screen keeps
 * the URL that comes back. Submitting sends both kept URLs with the user id to the certification
 * image endpoint, and the screen then finishes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.wuwang.imagechooser.EntryActivity;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ID-card photo upload, opened from CertificationActivity with the real name. */
public class CertifyUploadActivityTest extends ShopServerTest {

    private static final String STATUS = "/apiv200/web/certification_status";

    /**
     * The stored user id is the value the submit request carries as userid.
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
    public void asksForBothPhotosBeforeSubmitting() {
        // autonym 1 with empty front and back paths: the prompt includes the passed name and the
        // submit button is visible, but no photo has been chosen yet.
        server.reply(STATUS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"autonym\":1,\"hand_card\":\"0\","
                + "\"front_card\":\"\",\"back_card\":\"\"}}");
        CertifyUploadActivity screen = start("张三");

        assertEquals("2", server.lastRequest(STATUS).form.get("type"));
        assertEquals("请上传张三身份证正反面照片", ((TextView) screen.findViewById(R.id.tv)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upload).getVisibility());
        // With no photos picked, the click ends in a toast only; the null from lastRequest shows
        // that no image request went out.
        screen.findViewById(R.id.upload).performClick();
        settle();

        assertEquals("请选择身份证照片", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/user/certification_img"));
    }

    @Test
    public void underReviewLocksTheScreen() {
        // autonym 2 with both photo paths filled is the under-review state: submit is hidden and
        // neither card image is clickable, so no new photo can be picked.
        server.reply(STATUS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"autonym\":2,\"hand_card\":\"0\","
                + "\"front_card\":\"f.jpg\",\"back_card\":\"b.jpg\"}}");
        CertifyUploadActivity screen = start("张三");

        assertEquals(View.INVISIBLE, screen.findViewById(R.id.upload).getVisibility());
        assertEquals(false, screen.findViewById(R.id.iv_front).isClickable());
        assertEquals(false, screen.findViewById(R.id.iv_back).isClickable());
    }

    @Test
    public void uploadsBothSidesThenSubmitsTheirUrls() throws Exception {
        // CAMERA permission is granted before start; pickPhoto expects each tap on a card side to
        // open the image chooser directly.
        server.reply(STATUS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"autonym\":1,\"hand_card\":\"0\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CertifyUploadActivity screen = start("张三");

        pickPhoto(screen, R.id.iv_front, "https://img.shop.example/front.jpg");
        pickPhoto(screen, R.id.iv_back, "https://img.shop.example/back.jpg");
        // Queued after both photos are in; the request is checked for the URLs returned by the two
        // uploads, not for the local file paths.
        server.reply("/apiv200/user/certification_img", "{\"status\":\"1\",\"msg\":\"\",\"list\":{"
                + "\"front\":\"https://img.shop.example/front.jpg\",\"back\":\"https://img.shop.example/back.jpg\"}}");
        screen.findViewById(R.id.upload).performClick();
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/user/certification_img");
        assertEquals("10086", sent.form.get("userid"));
        assertEquals("https://img.shop.example/front.jpg", sent.form.get("front"));
        assertEquals("https://img.shop.example/back.jpg", sent.form.get("back"));
        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the screen.
        assertTrue(screen.isFinishing());
    }

    /** Taps the card side, picks a photo in the picker, and lets its upload answer with the URL. */
    private static void pickPhoto(CertifyUploadActivity screen, int side, String url) throws Exception {
        // Queued before the tap so that the upload started by the picked result finds its reply;
        // the list holds one entry whose img is the URL the screen keeps for this side.
        server.reply("/sapiv100/Elementary/upload_oss", "{\"status\":\"1\",\"msg\":\"上传成功\",\"list\":[{\"img\":\"" + url + "\"}]}");
        screen.findViewById(side).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), picker.getComponent().getClassName());
        // The chooser must be limited to one image per side; ic_final_max_pic and ic_final_img are
        // the chooser's extra keys.
        assertEquals(1, picker.getIntExtra("ic_final_max_pic", 0));

        // Writes a real 80x50 PNG into the cache directory so the picked path points to an
        // existing image. The file name includes the side's view id, so the front and back files
        // never overwrite each other.
        File photo = new File(screen.getCacheDir(), "card" + side + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Delivers the chooser result as RESULT_OK with the single path, which starts that side's
        // upload; settle() lets the upload finish before the success toast is checked.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("ic_final_img", picked));
        settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * real_name is the extra that CertificationActivity passes; this screen puts it into its
     * prompt text.
     */
    private static CertifyUploadActivity start(String realName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertifyUploadActivity.class);
        intent.putExtra("real_name", realName);
        return startScreen(CertifyUploadActivity.class, intent);
    }
}
