package groupbuy.dywl.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the shop's server stand-in: one server a class
 * (started before Robolectric's set-up, see ShopServer.start), cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopServerTest {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().start();
        // Connections kept from an earlier class's server would lead to a server that is gone.
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Screens of earlier tests are never destroyed: a fresh EventBus keeps their subscribers from
     * answering this test's events.
     */
    @Before
    public void clearServer() throws Exception {
        server.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Starts the screen as the app does, with the given intent, and lets its requests answer. */
    protected static <T extends Activity> T startScreen(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper while the server's answers come in (about two seconds of app time). */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
