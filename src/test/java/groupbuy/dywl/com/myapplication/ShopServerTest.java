package groupbuy.dywl.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the shop's server stand-in: one server a class
 * (started before Robolectric's set-up, see ShopServer.start), cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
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
        // Drops earlier replies and recorded requests, so lastRequest sees only this test's.
        server.clear();
        // Clearing EventBus's private default instance makes the next getDefault() build a new
        // bus; depends on that field's name.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Starts the screen as the app does, with the given intent, lets its requests answer, and
     * checks that a person can use what it shows ({@link #assertUsable}).
     */
    protected static <T extends Activity> T startScreen(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume; settling before the check
        // lets the screen show what the server answered.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        assertUsable(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * The check of shared/LAYOUTS.md on a laid-out window or popup content: no shown view with
     * click listeners is 0 wide or 0 high, or shows neither text nor image in itself or its
     * children; no shown text lies outside the width of its parent or any container above it,
     * except in one that scrolls sideways.
     */
    protected static void assertUsable(View root) {
        StringBuilder faults = new StringBuilder();
        // The root starts unbounded; bounds come only from containers.
        collectUnusable(root, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, faults);
        if (faults.length() > 0) {
            throw new AssertionError("unusable layout:" + faults);
        }
    }

    /**
     * {@code x} is the view's left in the root's coordinates; {@code from}..{@code to} is the
     * part of the width that all its containers share (unbounded under a sideways scroller).
     */
    private static void collectUnusable(View view, int x, int from, int to, StringBuilder faults) {
        // A hidden view and all its children are skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are not checked. A text at x=300, 100 wide, in containers spanning 0..360
        // ends at 400 and is a fault.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (x < from || x + view.getWidth() > to)) {
            faults.append("\n  ").append(nameOf(view)).append(" '").append(((TextView) view).getText())
                    .append("' at ").append(x).append("..").append(x + view.getWidth())
                    .append(" outside its containers' ").append(from).append("..").append(to);
        }
        if (view.hasOnClickListeners()
                && (view.getWidth() == 0 || view.getHeight() == 0 || !showsSomething(view))) {
            faults.append("\n  ").append(nameOf(view)).append(' ').append(view.getClass().getSimpleName())
                    .append(' ').append(view.getWidth()).append('x').append(view.getHeight())
                    .append(showsSomething(view) ? "" : ", shows no text or image");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Sideways scrollers place content beyond their width on purpose; a RecyclerView
            // counts only with a layout manager that scrolls horizontally.
            if (view instanceof ViewPager || view instanceof HorizontalScrollView
                    || view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() != null
                    && ((RecyclerView) view).getLayoutManager().canScrollHorizontally()) {
                from = Integer.MIN_VALUE;
                to = Integer.MAX_VALUE;
            } else {
                // Bounds only narrow: containers spanning 0..360 holding a group at x=20, 300
                // wide, leave 20..320 for its children.
                from = Math.max(from, x);
                to = Math.min(to, x + view.getWidth());
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Scrolled content is placed where it is drawn: the container's scroll offset is
                // subtracted.
                collectUnusable(child, x + child.getLeft() - view.getScrollX(), from, to, faults);
            }
        }
    }

    private static String nameOf(View view) {
        return view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
    }

    /** Text, an image, a self-drawn control, or a shown child that shows one of these. */
    private static boolean showsSomething(View view) {
        // INVISIBLE as well as GONE shows nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A hint counts as shown text while the field is empty.
            if (text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0) {
                return true;
            }
            for (android.graphics.drawable.Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) return true;
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            // A leaf view outside the android packages is taken to draw itself; a plain platform
            // leaf shows nothing.
            return !view.getClass().getName().startsWith("android.");
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (showsSomething(group.getChildAt(i))) return true;
        }
        return false;
    }

    /** Runs the main looper while the server's answers come in (about two seconds of app time). */
    protected static void settle() {
        // 20 rounds of 100 ms idle make 2 s of app time; each 25 ms real sleep gives the server's
        // answers, which come in on real threads, time to reach the looper.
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
