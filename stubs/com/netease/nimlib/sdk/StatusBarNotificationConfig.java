// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.StatusBarNotificationConfig (the
// fields the app sets).
package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * How new-message notifications look: the screen a tap opens, icon, LED and sound.
 */
public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public String notificationSound;
}
