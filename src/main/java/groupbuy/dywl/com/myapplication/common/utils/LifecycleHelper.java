package groupbuy.dywl.com.myapplication.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import groupbuy.dywl.com.myapplication.service.SampleResultService;

/**
 * Start-up of the application delegate: {@link #setup} follows the activities' lifecycle (for
 * {@link ForegroundChecker}) and sets the patch retry, {@link #bind} installs Tinker so patches
 * can be received and applied. Both run from MyApplicationLike.onBaseContextAttached.
 */
public class LifecycleHelper {
    /**
     * Set by the first setup call only; later calls return early.
     */
    private static ApplicationLike applicationLike;
    private static boolean tinkerInstalled;
    /**
     * Number of activities between onStart and onStop; above zero means the app is in the
     * foreground.
     */
    private static int startedActivities;

    /**
     * @param upgradeRetryEnable whether a patch whose installation was interrupted is tried again
     *                           on a later start
     */
    public static void setup(ApplicationLike appLike, boolean upgradeRetryEnable) {
        // Prevents a second registration of the callbacks, which would count every start and stop
        // twice.
        if (applicationLike != null) {
            return;
        }
        applicationLike = appLike;
        Application application = appLike.getApplication();
        UpgradePatchRetry.getInstance(application).setRetryEnable(upgradeRetryEnable);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A count rather than a flag: when one activity opens another, the new one starts
                // before the old one stops, so the app never reads as in the background in
                // between.
                startedActivities++;
                ForegroundChecker.setBackground(false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities <= 0) {
                    // Clamped so that a stop without a counted start cannot push the count below
                    // zero and make later starts look like fewer activities.
                    startedActivities = 0;
                    ForegroundChecker.setBackground(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Installs Tinker once, with the default reporters and SampleResultService receiving the
     * patch results; Tinker.with may be called only after this.
     */
    public static void bind(ApplicationLike appLike) {
        // Installs only once per process; later calls do nothing.
        if (tinkerInstalled) {
            return;
        }
        Context context = appLike.getApplication();
        TinkerInstaller.install(appLike, new DefaultLoadReporter(context), new DefaultPatchReporter(context),
                new DefaultPatchListener(context), SampleResultService.class, new UpgradePatch());
        // Set only after install returns, so an install that throws is tried again on the next
        // call.
        tinkerInstalled = true;
    }
}
