// Stand-in for the Baidu map SDK (com.baidu.mapapi.utils.route): hand-over of a route to the
// Baidu Map app.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Opens routes in the Baidu Map app (package com.baidu.BaiduMap). */
public class BaiduMapRoutePlan {
    private static final String MAP_PACKAGE = "com.baidu.BaiduMap";

    /**
     * Opens the transit route in the Baidu Map app.
     *
     * @throws IllegalStateException when the app is not installed
     */
    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        try {
            context.getPackageManager().getPackageInfo(MAP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Baidu Map app is not installed", e);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + option.startPoint.latitude + "," + option.startPoint.longitude
                + "&destination=" + option.endPoint.latitude + "," + option.endPoint.longitude
                + "&mode=transit"));
        intent.setPackage(MAP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
