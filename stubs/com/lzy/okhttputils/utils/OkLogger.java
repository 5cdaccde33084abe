// Stand-in for the okhttp-utils library (com.lzy.okhttputils): its log switch.
package com.lzy.okhttputils.utils;

/** Whether the library's log lines are written. */
public class OkLogger {
    private static boolean debug;

    public static void debug(boolean debug) {
        OkLogger.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
