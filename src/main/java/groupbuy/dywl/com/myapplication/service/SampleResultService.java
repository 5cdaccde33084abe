/*
 * Handles Tinker's patch install result. After killing the patch service process, a success posts
 * a main-thread task that schedules SplashActivity through an alarm 100 ms ahead, shows a toast
 * and kills every process of the app. Because that task is only posted, the rest of onPatchResult
 * runs first on this thread: it deletes the raw patch file and, when checkIfNeedKill agrees, kills
 * the process now if the app is in the background, or else when the screen turns off.
 */
package groupbuy.dywl.com.myapplication.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import groupbuy.dywl.com.myapplication.common.utils.ForegroundChecker;
import groupbuy.dywl.com.myapplication.ui.activities.SplashActivity;

import java.io.File;

public class SampleResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {

        Log.i("wow", "install result");

        // A null result is logged and ignored, so nothing is killed or restarted.
        if (result == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());


        // 更新程序时自动重启
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Failed installs post a task that does nothing.
                if (result.isSuccess) {
                    Toast.makeText(getApplicationContext(), "程序更新完成，正在重启...", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    // The PendingIntent uses request code 123456. An RTC alarm does not wake the
                    // device.
                    PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 123456, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                    AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    // Due 100 ms from now, by which time the processes below have been killed, so
                    // the alarm starts the app fresh.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);

                    //杀死其他进程,自杀,完成重启
                    ShareTinkerInternals.killAllOtherProcess(getApplicationContext());
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            }
        });


        // Runs before the posted restart task, so the raw patch file is deleted first.
        if (result.isSuccess) {// 安装成功
            deleteRawPatchFile(new File(result.rawPatchFilePath));// 删除源补丁文件

            // restart only when the app is in the background
            if (checkIfNeedKill(result)) {
                if (ForegroundChecker.isInBackground()) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    killInBackground();
                } else {
                    // otherwise restart when the screen turns off
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    new ForegroundChecker.ScreenWaiter(getApplicationContext(), new ForegroundChecker.ScreenWaiter.RestartCallback() {
                        @Override
                        public void onScreenOff() {
                            killInBackground();
                        }
                    });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
    }

    /**
     * Kills only the current process and schedules no restart, unlike the posted task above.
     */
    private void killInBackground() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        Process.killProcess(Process.myPid());
    }
}
