package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;

/**
 * Converts between dp and pixels with the display density of the given context.
 */
public class DensityUtils {

    /**
     * dp to pixels, rounded to the nearest pixel; for example 15dp at density 3.0 gives 45px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for example
        // 1dp at density 2.75 gives 3.25, which becomes 3px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dip2px, dipToPx and dpToPx all give the same result as dp2px.
     */
    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * Pixels to dp, unrounded; for example 1080px at density 3.0 gives 360dp.
     */
    public static float px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Forwards to ScreenUtils.
        return ScreenUtils.getScreenWidth(context);
    }
}
