// Stand-in for the Umeng share SDK (com.umeng.socialize): the app keys of the platforms.
package com.umeng.socialize;

/** Takes the app's keys for each platform; with no platform apps here they are not used. */
public class PlatformConfig {

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
