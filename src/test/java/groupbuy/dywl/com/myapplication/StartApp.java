package groupbuy.dywl.com.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import groupbuy.dywl.com.myapplication.ui.activities.CityActivity;
import groupbuy.dywl.com.myapplication.ui.activities.GuideActivity;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as Android would do it on this host: the shop's server stand-in answers from
 * stubs/shopserver/start.json, the application comes from the manifest, the launcher activity from its
 * intent filter; permissions are granted as a user would, the clock runs through the splash, and
 * each screen reached is printed with its visible texts. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Its own server, because this class does not extend ShopServerTest; its answers come from a
     * file.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().replyFrom(new File("stubs/shopserver/start.json")).start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void start() throws Exception {
        for (Activity screen : run(30)) {
            System.out.println(describe(screen));
        }
    }

    /** Starts the launcher and follows the screens it opens for {@code seconds} of app time. */
    public static List<Activity> run(int seconds) throws Exception {
        // Where the device is: the location device reports this fix.
        BDLocation here = new BDLocation();
        here.setLatitude(30.274);
        here.setLongitude(120.155);
        here.setAddr(new Address.Builder().country("中国").province("浙江省").city("杭州市")
                .district("西湖区").street("南山路").build());
        // Set before the launcher starts, so the first location request gets this fix.
        LocationClient.setTestLocation(here);

        Application app = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest's intent filter, as on a device.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<>();
        // Open screens, top first; the top is the current screen.
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(open(launch, screens));
        // The last permission request stays readable after it is answered; this keeps each request
        // from being answered twice.
        Object answered = null;
        // One tick is 100 ms of app time: 30 seconds gives 300 ticks. The loop ends early once the
        // last screen finishes.
        for (int tick = 0; tick < seconds * 10 && !stack.isEmpty(); tick++) {
            Activity current = stack.peek().get();
            ShadowActivity shadow = shadowOf(current);
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null && asked != answered) {
                // The person allows what the app asks for.
                answered = asked;
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            if (current instanceof GuideActivity && !current.isFinishing()) {
                // The person pages through the guide and taps its start button.
                ViewPager pages = current.findViewById(R.id.viewpager);
                // Moves to the last page first, as a person paging through would, before tapping
                // start.
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                current.findViewById(R.id.btn_start).performClick();
            }
            // Tapped only once every ten ticks, one second of app time, not on every tick.
            if (current instanceof CityActivity && !current.isFinishing() && tick % 10 == 9) {
                // The person takes the located city: the picker's back button returns it.
                current.findViewById(R.id.title_left).performClick();
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            // An intent without a class is the system's permission dialog, answered above.
            if (next != null && next.intent.getComponent() != null) {
                // The screen below is paused and stopped but kept, as Android keeps it on the back
                // stack.
                stack.peek().pause().stop();
                stack.push(open(next.intent, screens));
            } else if (current.isFinishing()) {
                // A finishing screen is destroyed and popped; the one below comes back.
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    // A result is passed only if the screen set one; the default (cancelled, no
                    // data) is not delivered. The request is matched by the intent that started
                    // the finished screen.
                    if (shadow.getResultIntent() != null || shadow.getResultCode() != Activity.RESULT_CANCELED) {
                        shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                    }
                    stack.peek().restart().resume();
                    // The screen returned to is listed again, so the output shows each arrival.
                    screens.add(stack.peek().get());
                }
            }
        }
        return screens;
    }

    private static ActivityController<? extends Activity> open(Intent intent, List<Activity> screens) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller.get());
        return controller;
    }

    /** The activity's name and the texts a person sees on it. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName());
        collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // INVISIBLE and GONE views and their children are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed; blank ones are left out.
            if (text != null && text.toString().trim().length() > 0) out.append("\n  ").append(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
