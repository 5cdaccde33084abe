package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's preference file: first-launch flag, the offset between the server clock and the
 * device clock, and plain boolean switches. {@link #init(Context)} must run first.
 */
public class PreferenceHelper {
    private static final String FILE_NAME = "groupbuy_preferences";
    private static final String KEY_LAUNCHED_VERSION = "launched_version";
    private static final String KEY_TIME_OFFSET = "server_time_offset";

    private static PreferenceHelper instance;
    /**
     * Null until init; every getter and setter below needs it set.
     */
    private SharedPreferences preferences;

    private PreferenceHelper() {
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context, so this process-wide helper holds on to no activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean isInitialized() {
        return preferences != null;
    }

    /**
     * True until the launch of this version of the app has been recorded with
     * {@link #setLaunched(Context)}, which the guide does when it is left.
     */
    public boolean isFirstLaunch(Context context) {
        // Kept per version code, so an update to a new version code counts as a first launch
        // again; -1 means nothing is stored yet.
        return preferences.getInt(KEY_LAUNCHED_VERSION, -1) != versionCode(context);
    }

    public void setLaunched(Context context) {
        // apply writes the file later but changes the in-memory value at once, so the next
        // isFirstLaunch already sees it.
        preferences.edit().putInt(KEY_LAUNCHED_VERSION, versionCode(context)).apply();
    }

    private static int versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logErrorDefault(e);
            // A failed lookup gives 0, which differs from the −1 default, so an unrecorded launch
            // still counts as the first.
            return 0;
        }
    }

    /**
     * Server time minus device time in seconds, as text; "0" until the server time was read.
     */
    public String getServerTimeOffset() {
        // Kept as text for callers to parse; for example "-5" means the server clock is 5 seconds
        // behind the device.
        return preferences.getString(KEY_TIME_OFFSET, "0");
    }

    public void setTimeOffset(String offsetSeconds) {
        preferences.edit().putString(KEY_TIME_OFFSET, offsetSeconds).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
