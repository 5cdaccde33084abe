/*
 * Implements the UI kit's location hooks with the Baidu location SDK. requestLocation builds a new
 * LocationClient on every call, registers a listener that stops the client and reports the first
 * fix, and then starts it. openMap only packs the coordinates and address into an Intent for the
 * map screen.
 */
package groupbuy.dywl.com.myapplication.nim.location;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.netease.nim.uikit.api.model.location.LocationProvider;

import dywl.baidu.map.MapLocationActivity;

/**
 * Location messages on Baidu maps: the sender's place comes from one Baidu location fix, and a
 * received place opens in MapLocationActivity.
 */
public class NimLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, final Callback callback) {
        // The application context is handed to the client, so the client does not hold on to the
        // calling screen while it waits for a fix.
        final LocationClient locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");//百度经纬度
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // One fix is enough: the client stops at the first answer.
                locationClient.stop();
                // Parts are joined with no separator and null ones are skipped: a city and a
                // street with no district give city+street. If all three are null, the callback
                // gets an empty string, not null.
                String address = "";
                if (location.getCity() != null) {
                    address += location.getCity();
                }
                if (location.getDistrict() != null) {
                    address += location.getDistrict();
                }
                if (location.getStreet() != null) {
                    address += location.getStreet();
                }
                // Longitude goes first, matching the Callback order; openMap receives them in the
                // same order but stores latitude first.
                callback.onSuccess(location.getLongitude(), location.getLatitude(), address);
            }
        });
        locationClient.start();
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        Intent intent = new Intent(context, MapLocationActivity.class);
        // MapLocationActivity reads the coordinates as double extras under these keys, so the keys
        // and types must stay as they are.
        intent.putExtra("map_lat", latitude);
        intent.putExtra("map_lon", longitude);
        intent.putExtra("shop_addr", address);
        context.startActivity(intent);
    }
}
