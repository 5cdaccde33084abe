package groupbuy.dywl.com.myapplication.common.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours and shows or hides the status and navigation bars of one activity's window.
 */
public class StatusBarHelper {
    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Paints the status bar with a colour resource; the system draws the bar itself only from
     * Android 5.0, so earlier versions keep their default bar.
     */
    public void setStatusBarColor(@ColorRes int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Cleared first: with the translucent flag on, the window draws under a see-through
            // bar and the colour set below does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Without this flag the system draws the bar background itself and ignores the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        }
    }

    public void setStatusBarVisible(boolean visible) {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN, !visible);
    }

    public void setNavigationBarVisible(boolean visible) {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, !visible);
    }

    /**
     * Reads the current flags and changes only the given bit, so hiding the status bar keeps the
     * navigation bar's state, and the reverse.
     */
    private void setSystemUiFlag(int flag, boolean set) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(set ? flags | flag : flags & ~flag);
    }
}
