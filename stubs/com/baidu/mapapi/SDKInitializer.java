// Stand-in for the Baidu map SDK (com.baidu.mapapi): the SDK set-up. The stand-in has no native
// engine to load, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

/** Set-up of the map SDK, called once from the Application. */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
