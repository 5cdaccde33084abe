/*
 * Drives the review screen from start to publish with photos and a tag. The scripted server
 * supplies the tag sets, an upload reply naming two stored images, and the review reply. The test
 * sets a rating and taps a tag, then hands two real PNG files back as the image chooser's result
 * and publishes. It waits until the review request arrives, since that request only follows the
 * upload. The checks cover the review's img field, which joins the uploaded names in order, the
 * tag field, which carries the tapped tag's id, and the opening of the success screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wuwang.imagechooser.EntryActivity;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.ui.controls.ReviewRatingView;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 评价, with photos and tags: the chosen photos are uploaded first and the review names the
 * uploaded images; the chosen tags go with it by id.
 */
public class OrderReviewActivityRulesTest extends ShopServerTest {

    /**
     * Holds the photo files. JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /**
     * Writes a real 60×40 RGB PNG so the screen gets a readable image file, not just a path.
     */
    private String photo(String name) throws Exception {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /** A finger tap on a tag, as the layout takes taps for its tags. */
    private static void tap(TagFlowLayout tags, View tag) {
        // Aims at the tag's centre in the layout's own coordinates. getLeft and getTop are
        // relative to the parent, and the events are dispatched to that parent.
        float x = tag.getLeft() + tag.getWidth() / 2f;
        float y = tag.getTop() + tag.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a tap. Both go through the
        // layout so its own touch handling picks the tag.
        tags.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tags.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void uploadsPhotosThenSendsTheirNamesAndTags() throws Exception {
        server.reply("/apiv200/tuan/evaluate_score", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"prefixion\":\"review/\","
                + "\"tag1\":[{\"id\":\"11\",\"name\":\"太慢了\"}],"
                + "\"tag2\":[{\"id\":\"21\",\"name\":\"好吃\"},{\"id\":\"22\",\"name\":\"实惠\"}]}}");
        server.reply("/sapiv100/Elementary/upload_oss", "{\"status\":\"1\",\"msg\":\"\",\"list\":"
                + "[{\"img\":\"review/a.jpg\"},{\"img\":\"review/b.jpg\"}]}");
        server.reply("/apiv200/tuan/tuan_evaluate", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"num\":\"5\"}}");
        OrderReviewActivity screen = startScreen(OrderReviewActivity.class,
                new Intent().putExtra("intent_id", "O77").putExtra("intent_data", "双人套餐"));

        ((ReviewRatingView) screen.findViewById(R.id.ratingView)).setRate(5);
        TagFlowLayout tags = (TagFlowLayout) screen.findViewById(R.id.tagView);
        // Settles before the tap so the tag views from the evaluate_score reply exist and have
        // their positions.
        settle();
        // With rating 5 the shown set is tag2, so child 1 is the tag with id 22, the value later
        // expected in the tag field.
        tap(tags, tags.getChildAt(1));

        // Opens the image chooser for a result. The test answers it with the two file paths under
        // the ic_final_img key.
        screen.onAddClicked(null);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(EntryActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo("a.png"));
        chosen.add(photo("b.png"));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("ic_final_img", chosen));

        screen.onRightClick(null);
        // Two requests in a row (the upload, then the review): wait (up to ~10 s) for the second.
        for (int i = 0; i < 20 && server.lastRequest("/apiv200/tuan/tuan_evaluate") == null; i++) {
            settle();
        }
        // One more settle after the review request lets its reply be handled, so the next started
        // activity is the success screen.
        settle();

        ShopServer.Request upload = server.lastRequest("/sapiv100/Elementary/upload_oss");
        assertNotNull(upload);
        ShopServer.Request sent = server.lastRequest("/apiv200/tuan/tuan_evaluate");
        // The names come from the upload reply, not from the local files, and are joined by a
        // comma in reply order.
        assertEquals("review/a.jpg,review/b.jpg", sent.form.get("img"));
        assertEquals("22", sent.form.get("tag"));
        assertEquals("5", sent.form.get("score"));
        assertEquals(OrderReviewOkActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
