// Stand-in for the Umeng share SDK (com.umeng.socialize): the application context it was set up
// with.
package com.umeng.socialize.utils;

import android.content.Context;

/** The application context given to UMShareAPI.get. */
public class ContextUtil {
    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
