/*
 * Starts LongRunningService under Robolectric and reads the alarm it schedules from the shadow
 * AlarmManager. It then follows the alarm's intent through AlarmReceiver back to a new start of
 * the service, so both halves of the loop are checked in one test.
 */
package groupbuy.dywl.com.myapplication.service;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import groupbuy.dywl.com.myapplication.ShopServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LongRunningService and AlarmReceiver keep each other going: an alarm 10 s on, which restarts the service. */
public class LongRunningServiceTest extends ShopServerTest {

    @Test
    public void startSetsTheAlarmThatRestartsIt() {
        Context app = RuntimeEnvironment.getApplication();
        // Taken before the service starts, so the alarm time minus this is at least the 10 s
        // delay; the 11 s bound leaves room for the clock to move during start-up.
        long before = SystemClock.elapsedRealtime();
        Robolectric.buildService(LongRunningService.class, new Intent(app, LongRunningService.class)).create().startCommand(0, 1);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime - before >= 10000 && alarm.triggerAtTime - before < 11000);
        // The PendingIntent's saved intent is what the alarm would fire, and it must name
        // AlarmReceiver.
        Intent wake = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), wake.getComponent().getClassName());

        // The receiver is called directly with that intent instead of waiting for the alarm, and
        // it must start LongRunningService again.
        new AlarmReceiver().onReceive(app, wake);
        Intent restarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LongRunningService.class.getName(), restarted.getComponent().getClassName());
    }
}
