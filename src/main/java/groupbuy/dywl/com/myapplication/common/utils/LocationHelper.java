package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One Baidu location client with the app's options: register a listener, set an option, then
 * start; stop when a fix is enough.
 */
public class LocationHelper {
    private final LocationClient client;
    /**
     * Last option given to setOption; getOption creates a plain one when none was given.
     */
    private LocationClientOption option;

    public LocationHelper(Context context) {
        // The application context keeps the client from holding on to the screen that made it.
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDLocationListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void setOption(LocationClientOption option) {
        // A null option is ignored, and the client keeps its current option.
        if (option != null) {
            this.option = option;
            client.setLocOption(option);
        }
    }

    /**
     * High-accuracy fixes in Baidu coordinates (bd09ll) with the address and a description of the
     * place, every 3 seconds until stopped.
     */
    public LocationClientOption getDefaultOption() {
        // This only builds the option; it takes effect once it is passed to setOption.
        LocationClientOption defaultOption = new LocationClientOption();
        defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        defaultOption.setCoorType("bd09ll");
        defaultOption.setScanSpan(3000);
        defaultOption.setIsNeedAddress(true);
        defaultOption.setIsNeedLocationDescribe(true);
        defaultOption.setNeedDeviceDirect(false);
        defaultOption.setLocationNotify(false);
        defaultOption.setIgnoreKillProcess(true);
        defaultOption.setIsNeedLocationPoiList(true);
        defaultOption.SetIgnoreCacheException(false);
        return defaultOption;
    }

    /**
     * The option last set, or a new plain option when none was set.
     */
    public LocationClientOption getOption() {
        if (option == null) {
            // An option created here is not given to the client; only setOption applies an option.
            option = new LocationClientOption();
        }
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
