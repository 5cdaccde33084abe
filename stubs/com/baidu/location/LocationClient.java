// Stand-in for the Baidu location SDK (com.baidu.location): the location client. No positioning
// is done; a client reports only the fix set with setTestLocation.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client. {@link #start()} and, while started, {@link #requestLocation()} report the fix
 * set with {@link #setTestLocation(BDLocation)} to the registered listeners on the main looper.
 * When no fix is set, nothing is reported, so the callers' own time-outs run. {@link #stop()}
 * drops fixes not yet reported.
 */
public class LocationClient {
    private static BDLocation testLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = testLocation;
            if (!started || location == null) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Stand-in hook: the fix every client reports from now on; null means no fix. */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating and reports one fix; a client already started is left as it is. */
    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    /** Asks for a new fix; does nothing until the client is started. */
    public void requestLocation() {
        if (started) {
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
