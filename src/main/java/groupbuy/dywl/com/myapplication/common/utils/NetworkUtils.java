package groupbuy.dywl.com.myapplication.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Connection state of the active network, and whether the app's process is in the foreground.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True while the active network is still connecting, so a retry should wait.
     */
    public static boolean isConnecting(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the CONNECTING state counts; a network that is already connected gives false.
        return info != null && info.getState() == NetworkInfo.State.CONNECTING;
    }

    /**
     * True when the active network is connected or about to be.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * True when this app's process is the foreground process; requests are only sent then.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the list is null, the app counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named like the package, the main process, is checked; other
            // processes of the app are passed over.
            if (process.processName.equals(packageName)) {
                // Any other importance, such as visible but not in front, counts as not in the
                // foreground.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
