// Stand-in for the Umeng share SDK (com.umeng.socialize): its background work settings.
package com.umeng.socialize.common;

/** Whether the SDK runs its work on a thread pool. */
public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
