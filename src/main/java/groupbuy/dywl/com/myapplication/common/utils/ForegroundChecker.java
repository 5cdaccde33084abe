package groupbuy.dywl.com.myapplication.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Whether the app has any started activity, kept by {@link LifecycleHelper}, and a wait for the
 * screen to turn off; the patch result service uses both to restart the process unnoticed.
 */
public class ForegroundChecker {
    /**
     * Starts true, so the app counts as in the background until the first activity has started.
     */
    private static boolean background = true;

    /**
     * True while no activity of the app is started, which is also the case before the first one.
     */
    public static boolean isInBackground() {
        return background;
    }

    /**
     * Package-private: only the activity callbacks in LifecycleHelper change it.
     */
    static void setBackground(boolean isBackground) {
        background = isBackground;
    }

    /**
     * Calls back once when the screen turns off, then stops listening.
     */
    public static class ScreenWaiter {

        public interface RestartCallback {
            void onScreenOff();
        }

        public ScreenWaiter(final Context context, final RestartCallback callback) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            // The receiver is registered on the given context and removes itself from that same
            // context, so the context must still be registered when the screen turns off.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        // Unregistered before the callback runs, so a later screen-off cannot call
                        // back a second time.
                        context.unregisterReceiver(this);
                        if (callback != null) {
                            callback.onScreenOff();
                        }
                    }
                }
            }, filter);
        }
    }
}
