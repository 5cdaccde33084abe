/*
 * Opens AboutActivity against stubbed versions replies and checks the version row. A note1 of
 * 9.9.9 shows 发现新版本 with the red dot, and a note1 of 1.0 shows 最新版本 without it plus a toast on
 * click. Clicking with the newer version shows the version and the note3 text in an open window.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** 关于我们: the version row shows whether the server offers a newer version. */
public class AboutActivityTest extends ShopServerTest {

    private static final String VERSIONS = "/apiv200/system/versions";

    @Test
    public void newerServerVersionShowsRedDot() {
        server.reply(VERSIONS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"note1\":\"9.9.9\","
                + "\"note2\":\"apk/tuanli.apk\",\"note3\":\"修复问题\"}}");

        AboutActivity about = startScreen(AboutActivity.class, new Intent());

        assertEquals("发现新版本", ((TextView) about.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.redView).getVisibility());
        // The version check is sent as a POST.
        assertEquals("POST", server.lastRequest(VERSIONS).method);
    }

    @Test
    public void sameVersionShowsLatest() {
        server.reply(VERSIONS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"note1\":\"1.0\"}}");

        AboutActivity about = startScreen(AboutActivity.class, new Intent());

        assertEquals("最新版本", ((TextView) about.findViewById(R.id.tv_content)).getText().toString());
        // The dot is expected to be GONE, not INVISIBLE, when the versions match.
        assertEquals(View.GONE, about.findViewById(R.id.redView).getVisibility());
        about.findViewById(R.id.rl_version).performClick();
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clickWithNewerVersionOffersTheUpdate() {
        server.reply(VERSIONS, "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"note1\":\"9.9.9\","
                + "\"note2\":\"apk/tuanli.apk\",\"note3\":\"修复问题\"}}");
        AboutActivity about = startScreen(AboutActivity.class, new Intent());

        about.findViewById(R.id.rl_version).performClick();
        // The update offer appears in its own window, so settle lets it show and texts() reads
        // every open window rather than the activity alone.
        settle();

        // This only checks that the up-to-date toast was not the latest one shown.
        assertNotEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
        String shown = AboutToBuyScreens.texts();
        assertTrue(shown, shown.contains("最新版本:9.9.9"));
        assertTrue(shown, shown.contains("修复问题"));
    }
}
