// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode): receives geocoding answers.
package com.baidu.mapapi.search.geocode;

/** Receives the answers of a {@link GeoCoder}, on the main thread. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
