// Stand-in for the NetEase IM UI kit: com.netease.nim.uikit.api.model.location.LocationProvider.
package com.netease.nim.uikit.api.model.location;

import android.content.Context;

/**
 * The app's maps for location messages: where the user is, and a map showing a sent place.
 */
public interface LocationProvider {

    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    void requestLocation(Context context, Callback callback);

    void openMap(Context context, double longitude, double latitude, String address);
}
