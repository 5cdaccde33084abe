package groupbuy.dywl.com.myapplication.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the alarm LongRunningService sets 10 seconds ahead; starts the service again, which
 * refreshes the push alias and sets the next alarm, so the two keep each other going.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // If the service is already running, this only delivers another start command to it.
        context.startService(new Intent(context, LongRunningService.class));
    }
}
