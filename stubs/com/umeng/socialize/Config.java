// Stand-in for the Umeng share SDK (com.umeng.socialize): its settings.
package com.umeng.socialize;

/** Share SDK settings. */
public class Config {
    /** Debug logging of the SDK. */
    public static boolean DEBUG = false;
}
