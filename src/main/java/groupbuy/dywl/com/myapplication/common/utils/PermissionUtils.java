/*
 * Wraps the Android runtime permission flow in two steps. requestPermission runs the action at
 * once when the first listed permission is already held or the device predates Android 6.0;
 * otherwise it asks the system, whose answer arrives in the activity's onRequestPermissionsResult.
 * There, handlePermissionResult picks the granted or denied action from the first result.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
    public static void requestPermission(Activity activity, String[] permissions, int requestCode, Runnable runnable) {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions[0] is checked, so an empty array throws and any later permissions
            // are never checked here.
            flag = PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(activity, permissions[0]);
            if (flag) {
                runnable.run();
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else {
            runnable.run();
        }
    }

    public static void handlePermissionResult(boolean flag, int[] grantResults, Runnable grantRun, Runnable notGrantRun) {
        // A false flag, e.g. a result for another request code, runs neither action; an empty
        // result, which happens when the request is cancelled, runs notGrantRun.
        if (flag) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                grantRun.run();
            } else {
                notGrantRun.run();
            }
        }
    }
}
