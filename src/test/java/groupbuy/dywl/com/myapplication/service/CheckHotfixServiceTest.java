package groupbuy.dywl.com.myapplication.service;

import android.content.Intent;

import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.common.utils.DownloadManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CheckHotfixService (started by the splash) asks the server for a patch of this version and stops when there is none. */
public class CheckHotfixServiceTest extends ShopServerTest {

    private static CheckHotfixService start() {
        CheckHotfixService service = Robolectric.buildService(CheckHotfixService.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckHotfixService.class)).create().get();
        // The first request of a run may take a while to set up its connection.
        for (int i = 0; i < 5 && !shadowOf(service).isStoppedBySelf(); i++) {
            settle();
        }
        return service;
    }

    @Test
    public void asksForAPatchOfThisVersionAndStopsWithoutOne() {
        server.reply("/apiv200/message/groups_list", "{\"status\":\"0\",\"msg\":\"无补丁\"}");
        CheckHotfixService service = start();

        ShopServer.Request asked = server.lastRequest("/apiv200/message/groups_list");
        assertEquals("1.0", asked.form.get("packageVer"));
        assertEquals("1", asked.form.get("type"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void emptyPatchVersionIsNotDownloaded() {
        server.reply("/apiv200/message/groups_list", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"packageVer\":\"1.0\",\"number\":\"\",\"url\":\"https://api.service.example/patch.apk\"}}");
        CheckHotfixService service = start();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(server.lastRequest("/patch.apk") == null);
    }

    @Test
    public void patchDownloadThatFailsStopsPolling() {
        // The patch's address has nothing to download (404), as the service's DownloadManager finds it.
        final List<Float> polled = new CopyOnWriteArrayList<>();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "patch_1.0.1.apk");
        new DownloadManager("https://api.service.example/patch.apk", target.getPath())
                .setListener(new DownloadManager.DownloadListener() {
                    @Override
                    public void onProgress(float progress) {
                        polled.add(progress);
                    }

                    @Override
                    public void onFinished() {
                    }
                }).start(RuntimeEnvironment.getApplication());
        // Polled every 200 ms while it runs: wait (up to about five seconds) for half a second without a poll.
        int seen = -1;
        for (int i = 0; i < 10 && (polled.isEmpty() || seen != polled.size()); i++) {
            seen = polled.size();
            settle();
        }
        settle();

        assertEquals(seen, polled.size());
    }

    @Test
    public void serverErrorWithoutAStoredPatchStops() {
        server.reply("/apiv200/message/groups_list", 500, "");
        CheckHotfixService service = start();

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
