/*
 * Each start command initialises JPush and switches the push alias by the binder's running flag.
 * It then schedules a broadcast to AlarmReceiver 10 seconds later. The pushStarted and pushStopped
 * flags make each switch run once per change of state: while running is true the alias is set to
 * "", and while it is false refreshAlias is called. Both flags start false, so the first start
 * with running false calls refreshAlias.
 */
package groupbuy.dywl.com.myapplication.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import cn.jpush.android.api.JPushInterface;

import groupbuy.dywl.com.myapplication.JPushAliasManager;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.PreferenceHelper;

public class LongRunningService extends Service {

    private LongRunningBinder binder = new LongRunningBinder();
    /**
     * The two flags are always opposite once either branch has run.
     */
    private boolean pushStopped;
    private boolean pushStarted;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        JPushInterface.init(this);// 初始化极光推送sdk
        JPushAliasManager jPushAliasManager = new JPushAliasManager(getApplication());

        if (binder.getRunning()) {
            if (!pushStarted) {
                jPushAliasManager.setAlias("");
                pushStarted = true;
                pushStopped = false;
            }
        } else {
            if (!pushStopped) {
                jPushAliasManager.refreshAlias();
                pushStarted = false;
                pushStopped = true;
            }
        }

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 10000 ms, which sets the 10 second delay.
        int anHour = 10 * 1000;
        long triggerAtTime = SystemClock.elapsedRealtime() + anHour;// 10s
        Intent i = new Intent(this, AlarmReceiver.class);
        // The same request code and intent give back the same PendingIntent, so each set replaces
        // the previous pending alarm rather than adding one.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Preferences are initialised only once per process.
        if (!PreferenceHelper.getInstance().isInitialized()) {
            PreferenceHelper.getInstance().init(getApplication());
        }

        JPushInterface.setDebugMode(PackageUtils.isDebuggable(this));
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Carries the running flag that onStartCommand reads. Only code in this package can change it.
     */
    public static class LongRunningBinder extends Binder {

        public boolean getRunning() {
            return running;
        }

        void setRunning(boolean running) {
            this.running = running;
        }

        private boolean running;

    }
}
