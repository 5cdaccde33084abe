// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): the route search service. No
// routes are planned; each search answers with the result set by setTestResult for its mode.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Route search. Each search answers its listener on the main looper with the result set by
 * {@link #setTestResult} for that mode, or, when none is set, with an empty result whose error is
 * {@link SearchResult.ERRORNO#RESULT_NOT_FOUND}.
 */
public class RoutePlanSearch {
    private static TransitRouteResult testTransitResult;
    private static DrivingRouteResult testDrivingResult;
    private static WalkingRouteResult testWalkingResult;
    private static BikingRouteResult testBikingResult;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    /** Stand-in hook: what every transit search answers from now on. */
    public static void setTestResult(TransitRouteResult result) {
        testTransitResult = result;
    }

    /** Stand-in hook: what every driving search answers from now on. */
    public static void setTestResult(DrivingRouteResult result) {
        testDrivingResult = result;
    }

    /** Stand-in hook: what every walking search answers from now on. */
    public static void setTestResult(WalkingRouteResult result) {
        testWalkingResult = result;
    }

    /** Stand-in hook: what every biking search answers from now on. */
    public static void setTestResult(BikingRouteResult result) {
        testBikingResult = result;
    }

    /** Stand-in hook: forgets all results set, so searches find nothing again. */
    public static void clearTestResults() {
        testTransitResult = null;
        testDrivingResult = null;
        testWalkingResult = null;
        testBikingResult = null;
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        // The option is ignored, and the answer depends only on the mode and on static results
        // shared by every instance. The Baidu SDK instead plans a route between the option's start
        // and end.
        final TransitRouteResult result = testTransitResult != null ? testTransitResult
                : notFound(new TransitRouteResult());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = testDrivingResult != null ? testDrivingResult
                : notFound(new DrivingRouteResult());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = testWalkingResult != null ? testWalkingResult
                : notFound(new WalkingRouteResult());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = testBikingResult != null ? testBikingResult
                : notFound(new BikingRouteResult());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
        return true;
    }

    /** Releases the search: results still on their way reach no listener. */
    public void destroy() {
        listener = null;
    }

    private static <R extends SearchResult> R notFound(R result) {
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        return result;
    }
}
