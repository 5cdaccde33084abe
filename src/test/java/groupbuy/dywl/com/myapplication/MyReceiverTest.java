/*
 * Sends JPush intents as ordinary broadcasts so the manifest routes them to the receiver, then
 * idles the main looper. It checks the shown notification, the events posted on the default
 * EventBus, the stored user, or the next started activity. Events collects posts from the bus that
 * the base class resets before each test. The opened-notification tests first register a running
 * service so the tapped path finds the app.
 */
package groupbuy.dywl.com.myapplication;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.HideCouponMessageEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderListEvent;
import groupbuy.dywl.com.myapplication.ui.activities.CodeVerificationActivity;
import groupbuy.dywl.com.myapplication.ui.activities.LoginByPwdActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JPush receiver: shows pushed notifications and acts on their "key"/"code" payload. */
public class MyReceiverTest extends ShopServerTest {

    /** Collects the events the receiver posts. */
    public static class Events {
        /**
         * Events are kept in arrival order, so the asserts check both the count and the type of
         * the first.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(OrderListEvent event) {
            got.add(event);
        }

        @Subscribe
        public void on(HideCouponMessageEvent event) {
            got.add(event);
        }
    }

    private final Events events = new Events();
    private Context app;

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        // Unregistered after each test, so the next test's new bus starts with no subscriber of
        // this class.
        EventBus.getDefault().unregister(events);
    }

    /**
     * Every push carries notification id 7 and the same alert; only the action, the optional title
     * and the JSON extra vary.
     */
    private void receive(String action, String title, String extra) {
        Intent push = new Intent(action)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_ALERT, "您的订单已支付")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        // With a null title the extra is left out, not set to null, which is the untitled case.
        if (title != null) push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        // Sent as the push service sends it: a broadcast in the app's category, found by the manifest.
        app.sendBroadcast(push.addCategory(app.getPackageName()));
        // The broadcast is delivered on the main looper, so idling makes the receiver run before
        // any assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when nothing was posted under that id.
     */
    private Notification shown(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Stored as the logged-in user, read later through getCurrentLoginedUser.
     */
    private static void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    @Test
    public void orderPushIsShownAndRefreshesTheOrders() {
        // Key 47 with an empty code shows the notification and posts one OrderListEvent.
        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "订单提醒", "{\"key\":47,\"code\":\"\"}");

        Notification notification = shown(7);
        assertNotNull(notification);
        assertEquals("订单提醒", shadowOf(notification).getContentTitle().toString());
        assertEquals("您的订单已支付", shadowOf(notification).getContentText().toString());
        assertEquals(1, events.got.size());
        assertTrue(events.got.get(0) instanceof OrderListEvent);
    }

    @Test
    public void untitledPushTakesTheAppName() {
        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null, "{\"key\":47,\"code\":\"\"}");

        // With no title extra, the notification takes the app name as its title.
        assertEquals("团购", shadowOf(shown(7)).getContentTitle().toString());
    }

    @Test
    public void couponPushHidesThatCoupon() {
        // Key 52 posts a HideCouponMessageEvent carrying the code from the payload.
        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "优惠券", "{\"key\":52,\"code\":\"C9001\"}");

        assertEquals(1, events.got.size());
        assertEquals("C9001", ((HideCouponMessageEvent) events.got.get(0)).code);
    }

    @Test
    public void signedInElsewhereMarksTheUser() {
        // The user must exist first, because key -1 sets the flag on the stored logged-in user.
        logIn();
        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "下线通知", "{\"key\":-1,\"code\":\"\"}");

        assertTrue(GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLoginOnOtherDevice());
    }

    /** The app (its own package, as the release build looks it up) has a running service. */
    private void appRunning() {
        // The service's uid and process match this app, and it is registered as the only running
        // service.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.uid = app.getApplicationInfo().uid;
        service.process = app.getPackageName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(service));
    }

    @Test
    public void tappedPushWhileLoggedOutOpensLogin() {
        // No user is stored, so tapping an order push opens the password login screen.
        appRunning();
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, "订单提醒", "{\"key\":47,\"code\":\"\"}");

        // The receiver starts activities from the application context, so the intent is read from
        // the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginByPwdActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappedCodePushOpensTheCodeCheck() {
        // Same tap path as above but logged in, so key 52 opens the code check with the code
        // passed as intent_id.
        logIn();
        appRunning();
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, "核销", "{\"key\":52,\"code\":\"C9001\"}");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CodeVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C9001", next.getStringExtra("intent_id"));
    }
}
