// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode): the geocoding service. No
// address is looked up; each request answers with the result set by setTestResult.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Geocoder. {@link #geocode(GeoCodeOption)} answers its listener on the main looper with the
 * result set by {@link #setTestResult(GeoCodeResult)}, or, when none is set, with a result whose
 * error is {@link SearchResult.ERRORNO#RESULT_NOT_FOUND}. A destroyed geocoder answers nothing.
 */
public class GeoCoder {
    private static GeoCodeResult testResult;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** Stand-in hook: what every geocoding request answers from now on; null means not found. */
    public static void setTestResult(GeoCodeResult result) {
        testResult = result;
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result;
        if (testResult != null) {
            result = testResult;
        } else {
            result = new GeoCodeResult();
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
