// Stand-in for the Baidu map SDK (com.baidu.mapapi.utils): hand-over to the Baidu Map app.
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Helpers about the Baidu Map client app. */
public class OpenClientUtil {

    /** Opens the Baidu Map download page in the browser. */
    public static void getLatestBaiduMapApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://map.baidu.com/"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
