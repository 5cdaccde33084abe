// Stand-in for the Umeng analytics SDK (com.umeng.analytics): the analytics client. There is no
// analytics service here: nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

/** Analytics calls of the app; each is accepted and dropped, as no analytics service is there. */
public class MobclickAgent {

    /** The kind of app being measured. */
    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onSocialEvent(Context context, UMPlatformData data) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
