/*
 * Drives the ID-photo step of the maker application in Robolectric, with a logged-in user stored
 * before each test and server answers set through server.reply. The screen is started with the
 * maker extras its caller passes, and then the next button is clicked. Without a photo the step
 * stops at a toast and never calls the certification endpoint. With a photo handed in through
 * onActivityResult, it posts the certification, marks the stored user, and opens the upgrade
 * screen for a result, then closes with that result.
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
/** 创客申请-上传身份证: the ID photo is required before going on. */
public class MakerUpPhotoActivityTest extends ShopServerTest {

    /**
     * Clearing the user table before inserting leaves this as the only stored row, so a user kept
     * by an earlier test cannot be read back as the current one.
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

    /**
     * A missing id makes getText throw a NullPointerException, and a view that is not a TextView
     * throws a ClassCastException; either one fails the test.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    @Test
    public void nextWithoutPhotoAsksForIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerUpPhotoActivity.class);
        intent.putExtra("maker_id", "31");
        intent.putExtra("maker_fees", "100");
        intent.putExtra("maker_multiple", "3");
        MakerUpPhotoActivity screen = startScreen(MakerUpPhotoActivity.class, intent);

        screen.findViewById(R.id.tv_next).performClick();
        settle();

        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        // A null last request shows that the missing photo stopped the flow before any network
        // call.
        assertNull(server.lastRequest("/apiv200/User/certification"));
    }

    @Test
    public void aCertifiedPhotoMarksTheUserAndGoesOnToPay() throws Exception {
        // The success answer is registered before the screen starts, so it is already in place
        // when the click sends the certification.
        server.reply("/apiv200/User/certification", "{\"status\":\"1\",\"msg\":\"提交成功\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerUpPhotoActivity.class);
        intent.putExtra("maker_id", "31");
        MakerUpPhotoActivity screen = startScreen(MakerUpPhotoActivity.class, intent);
        // The picture the image chooser hands back.
        java.io.File photo = new java.io.File(screen.getCacheDir(), "id_card.png");
        // A real 40×20 PNG is written to the cache directory, so the path handed over names an
        // actual image file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(photo.getPath());
        // The result is delivered directly with request code 1 and the path list under
        // ic_final_img, the extra the screen reads the chosen photos from.
        screen.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("ic_final_img", picked));

        screen.findViewById(R.id.tv_next).performClick();
        settle();

        assertNotNull(server.lastRequest("/apiv200/User/certification"));
        // After a successful submit, the stored user's is_approve is expected to read 2.
        assertEquals("2", GreenDaoHelper.getInstance().getCurrentLoginedUser().getIs_approve());
        // The upgrade screen must be started for a result and must carry the same maker_id this
        // screen was given.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MakerUpgradeActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("31", next.intent.getStringExtra("maker_id"));

        // The paid upgrade answers 1: the whole chain closes.
        shadowOf(screen).receiveResult(next.intent, 1, new Intent());
        // receiveResult hands code 1 to the screen's onActivityResult, which must finish the
        // screen and pass the same code back to its own caller.
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }
}
