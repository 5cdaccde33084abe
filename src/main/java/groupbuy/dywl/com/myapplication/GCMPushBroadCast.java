/*
 * Turns an incoming GCM broadcast into a system notification. It takes the "alert" extra as its
 * text, the app label as its title and the default notification sound, and makes a tap open the
 * app's launcher activity. The notification manager is looked up once and then cached on the
 * receiver instance.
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
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * 收到 GCM 推送后显示 Notification
 */
public class GCMPushBroadCast extends BroadcastReceiver {
    /**
     * A fixed id, so each new push replaces the notification shown before it rather than adding
     * another one.
     */
    protected static int notificationId = 341;
    protected static int requestCode = 365;
    /**
     * Fetched lazily on the first showNotification call and then reused by this receiver instance.
     */
    protected NotificationManager notificationManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("info", "gcmpush onreceive");
        // If the broadcast has no "alert" extra, message is null and is passed on as null.
        String message = intent.getStringExtra("alert");
        showNotification(context, message, true);
    }

    public void showNotification(Context context, String message, boolean ring2) {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        }

        try {

            // The app's display label becomes the notification title.
            String CFBundleDisplayName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());

            String packageName = context.getApplicationInfo().packageName;
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//获得系统声音设置
            // setAutoCancel removes the notification once the user taps it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context).setSmallIcon(context.getApplicationInfo().icon)
                    .setSound(sound)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            //点击这个notification的时候，执行这个intent
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // With notificationId as the request code and FLAG_UPDATE_CURRENT, the same
            // PendingIntent is reused each time and its contents are refreshed.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            //一些文字信息
            builder.setContentTitle(CFBundleDisplayName);
            builder.setTicker(message);
            builder.setContentText(message);

            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();

            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            // Any failure while building or posting is only printed, and then no notification
            // appears.
            e.printStackTrace();
        }
    }
}
