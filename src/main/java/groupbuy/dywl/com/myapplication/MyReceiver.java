/*
 * Handles JPush broadcasts. Every intent's extras are logged. For a received notification, the
 * receiver posts its own system notification and then acts on the JSON payload. For an opened
 * notification, it clears all notifications and then either cold-starts the app with the payload
 * or sends the running app to a screen. The payload is a JSON object whose integer "key" chooses
 * the action and whose "code" carries a value: handlePushContent acts on it when it arrives, and
 * routeRunningApp acts on it when tapped. The notification it posts targets this same receiver
 * with ACTION_NOTIFICATION_OPENED, so a tap comes back into onReceive.
 */
package groupbuy.dywl.com.myapplication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import groupbuy.dywl.com.myapplication.common.utils.AppUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.HideCouponMessageEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginAnotherDeviceMessageEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailsEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderListEvent;
import groupbuy.dywl.com.myapplication.ui.activities.CodeVerificationActivity;
import groupbuy.dywl.com.myapplication.ui.activities.LoginByPwdActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MainActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "wow";

    /**
     * Static, so it lasts for the process; it is set true on the first broadcast and is never
     * reset here.
     */
    private static boolean hasReceived = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!hasReceived) {
            hasReceived = true;
        }
        Bundle bundle = intent.getExtras();
        // Each broadcast is logged with all its extras before dispatching on the action.
        Logger.logErrorAll(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Logger.logErrorAll(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.logErrorAll(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.logErrorAll(TAG, "[MyReceiver] 接收到推送下来的通知");
            // JPush's notification id is reused for the app's own notification, so a repeat of the
            // same push replaces it rather than stacking.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Logger.logErrorAll(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // The notification is posted before the payload is handled, so it still appears when
            // the payload is not valid JSON.
            postNotification(context, bundle, notifactionId);
            String pushContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.logErrorAll(TAG, "[MyReceiver] 接收到推送下来的通知的内容: " + pushContent);
            handlePushContent(context, pushContent);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.logErrorAll(TAG, "[MyReceiver] 用户点击打开了通知");
            String pushContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // This removes every notification the app has posted, not just the one that was
            // tapped.
            notificationManager.cancelAll();//点击通知之后，关闭所有通知
            handleNotificationOpened(context, pushContent);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.logErrorAll(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.logErrorAll(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.logErrorAll(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void handleNotificationOpened(Context context, String pushContent) {
        String packageName = "";
        // The beta channel and the release build use different package ids, so the running check
        // and the launch target must use the matching id.
        if (PackageUtils.isBetaChannel(context)) {
            packageName = "dywl.com.groupbuy.beta";
        } else {
            packageName = "groupbuy.dywl.com.myapplication";
        }
        // A uid that is not positive means the package was not found, and the tap is then dropped.
        int uid = AppUtils.getUidByPackage(context, packageName);
        // With no stored user, this counts as logged out.
        boolean isLogin = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? false : GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
        if (uid > 0) {//在手机中存在的情况下
            boolean running = AppUtils.isPackageOnTop(context, packageName);
            boolean appRunning = AppUtils.isServiceRunning(context, uid);
            // The app is cold-launched only when the package is neither on top nor has a running
            // service; otherwise the running app is routed directly.
            if (!running && !appRunning) {
                launchApp(context, packageName, pushContent);
            } else {
                routeRunningApp(context, isLogin, pushContent);
            }
        }
    }

    private void routeRunningApp(Context context, boolean isLogin, String content) {
        Logger.logErrorDefault("程序在运行");
        // A logged-out user is sent to password login and the payload is dropped; CLEAR_TOP
        // removes any activities above an existing login screen.
        if (!isLogin)//未登录
        {
            Intent intent = new Intent(context, LoginByPwdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            try {
                JSONObject obj = new JSONObject(content);
                // A payload without "key" opens nothing.
                if (obj != null && obj.has("key")) {
                    int key = obj.getInt("key");
                    // get throws JSONException when "code" is missing, so any payload without code
                    // ends in the catch and nothing opens, whatever the key.
                    String value = (String) obj.get("code");
                    // key 52 starts MainActivity and the verification screen together, with code
                    // as intent_id, so Back from verification returns to the main screen.
                    if (key == 52) {
                        Intent intentMain = new Intent(context, MainActivity.class);
                        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent intent = new Intent(context, CodeVerificationActivity.class);
                        intent.putExtra("intent_id", value);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivities(new Intent[]{intentMain, intent});
                    } else {
                        // Any other key switches an existing MainActivity to tab 2; without an
                        // instance, MainActivity is started with extra type 2.
                        if (MainActivity.instance != null) {
                            MainActivity.instance.selectTab(2);
                        } else {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type", 2);
                            context.startActivity(intent);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void launchApp(Context context, String packageName, String pushContent) {
        Logger.logErrorDefault("程序未运行");
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // NEW_TASK is needed because a receiver context has no activity task of its own;
        // RESET_TASK_IF_NEEDED brings an existing task back to its root.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle bundle = new Bundle();
        // The payload is wrapped in a Bundle under "intent_data", and that Bundle is stored under
        // the same key, so the launched activity reads
        // getBundleExtra("intent_data").getString("intent_data").
        bundle.putString("intent_data", pushContent);
        launchIntent.putExtra("intent_data", bundle);
        context.startActivity(launchIntent);
    }


    private void postNotification(Context context, Bundle bundle, int notificationId) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        // A missing or empty title falls back to the app name.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        String content = bundle.getString(JPushInterface.EXTRA_ALERT);
        // An explicit intent to this receiver with the opened action and all the original extras,
        // so EXTRA_EXTRA reaches handleNotificationOpened on tap.
        Intent intent = new Intent(context, MyReceiver.class);
        intent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtras(bundle);
        // Using notificationId as the request code keeps a separate PendingIntent per notification
        // id; FLAG_ONE_SHOT lets it fire once, and UPDATE_CURRENT replaces older extras under the
        // same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context
                , notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // PRIORITY_MAX together with a sound asks the system to show the notification prominently.
        builder.setSmallIcon(R.mipmap.jpush_notification_icon1)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(Notification.PRIORITY_MAX)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If an earlier notification with the same id is still showing, it is removed before the
        // new one is posted.
        nm.cancel(notificationId);//清除上一条Notification
        nm.notify(notificationId, notification);//发出Notification
    }

    /*
    key -1   被挤
    key 47   刷新订单详情和订单列表
    key 52   隐藏优惠券
     */
    private void handlePushContent(Context context, String pushContent) {
        try {
            JSONObject obj = new JSONObject(pushContent);
            if (obj != null && obj.has("key")) {
                int key = obj.getInt("key");
                // optString gives an empty string when "code" is missing, so unlike
                // routeRunningApp this path still handles key 52 without it.
                String value = obj.optString("code");
                if (key == -1) {
                    // The stored user is flagged only when a user record exists.
                    if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null) {
                        GreenDaoHelper.getInstance().getCurrentLoginedUser().setIsLoginOnOtherDevice(true);
                        GreenDaoHelper.getInstance().saveUser();
                    }
                    Logger.logErrorDefault("error-->被挤了");
                    // The IM logout and the JPush setAlias call run on the main looper, while the
                    // stored flag and the event post stay on the receiving thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            NIMClient.getService(AuthService.class).logout();
                            new JPushAliasManager(context).setAlias("");
                        }
                    });

                    // The in-app event is posted only when the screen is on and this package is on
                    // top; otherwise only the stored flag records the kick-out.
                    if (AppUtils.isScreenOff(context) || !AppUtils.isTopActivity(context, context.getPackageName())) {//锁屏或者本进程没有运行
                        Logger.logErrorDefault("锁屏或者没有在运行-->被挤了");
                    } else {//本进程在运行
                        EventBus.getDefault().post(new LoginAnotherDeviceMessageEvent());
                        Logger.logErrorDefault("运行中-->被挤了");
                    }
                } else if (key == 47){
                    // key 47 posts both refresh events, for order details and for the order list.
                    EventBus.getDefault().post(new OrderDetailsEvent());
                    EventBus.getDefault().post(new OrderListEvent());
                } else if (key == 52) {
                    // key 52 passes code on to the coupon event, which may be an empty string.
                    EventBus.getDefault().post(new HideCouponMessageEvent(value));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Typed getters are used for the id and connection keys because those values are an int
        // and a boolean, not strings.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra payload is logged and skipped, so it adds no line to the output.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger.logErrorAll(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // One line per JSON field; for example, {"key":47,"code":"A1"} adds "[key
                        // - 47]" and "[code - A1]" in the order json.keys() returns them.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A payload that is not valid JSON is logged, and that entry is left out of
                    // the output.
                    Logger.logErrorAll(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
