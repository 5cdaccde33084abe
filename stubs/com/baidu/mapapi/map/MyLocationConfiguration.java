// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): how the location layer is drawn.
package com.baidu.mapapi.map;

/** How the location layer shows the user: follow mode, heading arrow, custom icon. */
public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
