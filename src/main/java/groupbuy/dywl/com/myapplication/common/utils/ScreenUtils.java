package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;

/**
 * Screen size and status bar height in pixels.
 */
public class ScreenUtils {

    /**
     * Pixels as the resources report them for the current configuration, so width and height swap
     * on rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the system status bar, read from the framework dimension; 0 when the system has
     * none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no such dimension, and the check below
        // turns that into a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
