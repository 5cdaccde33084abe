/*
 * Calls the GCM receiver directly twice with different alerts. It then checks that one
 * notification remains, under id 341, titled with the app name and carrying the second alert. This
 * shows that each push replaces the one before it.
 */
package groupbuy.dywl.com.myapplication;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The GCM push receiver shows the pushed alert under the app's name, one notification at a time. */
public class GCMPushBroadCastTest extends ShopServerTest {

    @Test
    public void alertIsShownUnderTheAppName() {
        Context app = RuntimeEnvironment.getApplication();
        // onReceive is called directly, so no manifest registration or broadcast is involved.
        new GCMPushBroadCast().onReceive(app, new Intent().putExtra("alert", "您有一笔订单待使用"));
        new GCMPushBroadCast().onReceive(app, new Intent().putExtra("alert", "您的退款已到账"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two receives leave one notification: the second used the same id and replaced the first.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(341);
        assertEquals("团购", shadowOf(notification).getContentTitle().toString());
        assertEquals("您的退款已到账", shadowOf(notification).getContentText().toString());
    }
}
