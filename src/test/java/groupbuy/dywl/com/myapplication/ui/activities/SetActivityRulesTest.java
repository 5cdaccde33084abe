/*
 * Checks the settings screen's version line and its image-cache row. versions() builds the version
 * reply: its inner status says whether an update is offered, and note1 holds the offered version.
 * With status 1 and the installed version, or with status 0 and any version, no update is offered.
 * emptyImageCache clears Glide's cache folder, so the reported cache size depends only on the
 * files each test writes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrofen.base.cache.images.GlideCommonModule;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings' version and cache rules: no offer for the same version or a withdrawn one. */
public class SetActivityRulesTest extends ShopServerTest {

    /**
     * note2 holds a download link; these tests never follow it.
     */
    private static String versions(int status, String version) {
        return "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"status\":" + status + ",\"note1\":\"" + version
                + "\",\"note2\":\"https://api.dealmall.example/app.apk\"}}";
    }

    /** Glide's image cache folder, emptied of what earlier tests of this process left there. */
    private static File emptyImageCache() {
        Glide.get(RuntimeEnvironment.getApplication());
        File cache = new File(GlideCommonModule.getImageCachePath());
        cache.mkdirs();
        // Files left by earlier tests in the same process would otherwise add to the reported
        // size.
        for (File file : cache.listFiles()) {
            file.delete();
        }
        return cache;
    }

    private static SetActivity start() {
        ScoreToTaskScreens.login();
        return startScreen(SetActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
    }

    @Test
    public void sameVersionIsReportedCurrent() {
        // The offered version equals the installed 1.0, so it counts as current.
        server.reply("/apiv200/system/versions", versions(1, "1.0"));
        SetActivity screen = start();
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("已是最新版本 (1.0)"));
        // The red marker stays hidden when there is nothing to offer.
        assertEquals(View.GONE, screen.findViewById(R.id.redView).getVisibility());

        screen.findViewById(R.id.viewVersion).performClick();

        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawnUpdateIsNotOffered() {
        // status 0 withholds the offer even though 9.9.9 is newer.
        server.reply("/apiv200/system/versions", versions(0, "9.9.9"));
        SetActivity screen = start();
        String shown = ScoreToTaskScreens.shown(screen);
        assertTrue(shown, shown.contains("当前版本 (1.0)"));
        // The withheld version is not shown anywhere on the screen.
        assertFalse(shown, shown.contains("9.9.9"));
        assertEquals(View.GONE, screen.findViewById(R.id.redView).getVisibility());

        screen.findViewById(R.id.viewVersion).performClick();

        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedImagesAreShownAndCleared() throws Exception {
        server.reply("/apiv200/system/versions", versions(1, "1.0"));
        File cache = emptyImageCache();
        // Two files of 2048 bytes each make 4096 bytes, shown as 4096 / 1024 = 4.00KB.
        for (String name : new String[]{"a.0", "b.0"}) {
            try (FileOutputStream out = new FileOutputStream(new File(cache, name))) {
                out.write(new byte[2048]);
            }
        }
        SetActivity screen = start();
        assertEquals("4.00KB", ((TextView) screen.findViewById(R.id.tvCacheSize)).getText().toString());

        screen.findViewById(R.id.layoutDeleteCache).performClick();
        settle();

        // Clearing deletes the files on disk and resets the label to 暂无缓存.
        assertEquals("暂无缓存", ((TextView) screen.findViewById(R.id.tvCacheSize)).getText().toString());
        assertEquals(0, cache.listFiles().length);
    }

    @Test
    public void emptyCacheIsNotClearedAndAboutOpens() {
        server.reply("/apiv200/system/versions", versions(1, "1.0"));
        emptyImageCache();
        SetActivity screen = start();

        // An already empty cache is not cleared; a toast says so instead.
        screen.findViewById(R.id.layoutDeleteCache).performClick();
        assertEquals("已经很干净了，过会儿再来吧", ShadowToast.getTextOfLatestToast());
        // The about row opens AboutActivity.
        screen.findViewById(R.id.viewAbout).performClick();

        assertEquals(AboutActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
