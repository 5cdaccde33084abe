/*
 * Checks the picture preview. An 800 by 600 PNG is written into the app's private files as
 * shot.png, and the screen, opened with that file name in intent_data, must show a drawable.
 * Tapping the confirm view must set result code 1 with the file's absolute path in intent_data and
 * finish the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture preview: shows the stored picture and hands its path back on confirm. */
public class ShowPictureActivityTest extends ShopServerTest {

    @Test
    public void confirmReturnsThePicturePath() throws Exception {
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Mode 0 is Context.MODE_PRIVATE. The stream is closed by the try block before the screen
        // starts, so the file is complete when it is loaded.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("shot.png", 0)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPictureActivity.class);
        intent.putExtra("intent_data", "shot.png");
        ShowPictureActivity screen = startScreen(ShowPictureActivity.class, intent);
        assertNotNull(((ImageView) screen.findViewById(R.id.picture)).getDrawable());

        screen.findViewById(R.id.tv_true).performClick();

        // The expected path is built from the same file name through getFileStreamPath, so the
        // screen must turn the bare name into the full path it hands back.
        String path = RuntimeEnvironment.getApplication().getFileStreamPath("shot.png").getAbsolutePath();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(path, shadowOf(screen).getResultIntent().getStringExtra("intent_data"));
        assertTrue(screen.isFinishing());
    }
}
