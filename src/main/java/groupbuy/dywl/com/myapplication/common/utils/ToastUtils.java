package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts through one shared Toast, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class ToastUtils {
    /**
     * Shared by all screens and kept for the life of the process once made.
     */
    private static Toast toast;

    /**
     * Shows the message for a short time; an empty message shows nothing.
     */
    public static void showToast(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Only the first call's context is used; later calls only change the text.
        if (toast == null) {
            // The application context keeps the shared toast from holding on to an activity.
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void show(Context context, CharSequence message) {
        showToast(context, message);
    }
}
