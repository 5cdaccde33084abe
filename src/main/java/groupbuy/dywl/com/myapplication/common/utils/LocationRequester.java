package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Asks for the device's coordinates for one listener, given once: each start locates again, stop
 * removes the listener until it is registered again.
 */
public class LocationRequester {
    private final LocationClient client;
    private final BDLocationListener listener;
    /**
     * True between a start and the next stop; it decides whether startLocating starts the client
     * or asks for a new location.
     */
    private boolean started;

    public LocationRequester(Context context, BDLocationListener listener) {
        this.listener = listener;
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        // The listener is registered here, so results arrive from the first start on.
        client.registerLocationListener(listener);
    }

    /**
     * Starts locating; a client already started is asked for a new fix instead.
     */
    public void startLocating() {
        if (started) {
            client.requestLocation();
        } else {
            client.start();
            started = true;
        }
    }

    public void stopLocating(BDLocationListener locationListener) {
        // Removes the listener passed in, which need not be the one from construction;
        // reregisterListener only adds the construction listener back.
        client.unRegisterLocationListener(locationListener);
        client.stop();
        // Reset so that the next startLocating starts the client again.
        started = false;
    }

    /**
     * Registers the listener given at construction again, after stopLocating removed it.
     */
    public void reregisterListener() {
        client.registerLocationListener(listener);
    }
}
