// Stand-in for the Baidu location SDK (com.baidu.location): the listener that receives fixes.
package com.baidu.location;

/** Receives the fixes a {@link LocationClient} reports, on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
