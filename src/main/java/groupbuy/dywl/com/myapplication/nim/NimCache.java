/*
 * Keeps process-wide chat session state in static fields: the logged-in account, a ready flag, the
 * status-bar notification config, an application context and a SparseArray of notifications keyed
 * by int. Values stay until they are overwritten, and nothing synchronizes access to them.
 */
package groupbuy.dywl.com.myapplication.nim;

import android.app.Notification;
import android.content.Context;
import android.util.SparseArray;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 状态缓存
 */
public class NimCache {
    private static Context context;
    private static String account;
    private static boolean ready;
    private static StatusBarNotificationConfig statusBarConfig;
    /**
     * The same instance is handed out by getNotifications, so callers add to and remove from this
     * shared map directly.
     */
    private static SparseArray<Notification> notifications = new SparseArray<>();

    public static SparseArray<Notification> getNotifications() {
        return notifications;
    }
    /**
     * Only the local copy is cleared here. NimUIKit is not told about it, unlike in setAccount.
     */
    public static void clearAccount() {
        account = null;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimCache.account = account;
        NimUIKit.setAccount(account);
    }

    public static void setStatusBarConfig(StatusBarNotificationConfig statusBarConfig) {
        NimCache.statusBarConfig = statusBarConfig;
    }

    public static StatusBarNotificationConfig getStatusBarConfig() {
        return statusBarConfig;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // The application context is stored instead of the one passed in, so a passed Activity is
        // not held. A null argument throws here.
        NimCache.context = context.getApplicationContext();
    }

    public static void setReady(boolean ready) {
        NimCache.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }
}
