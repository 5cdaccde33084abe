// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): receives route search answers.
package com.baidu.mapapi.search.route;

/** Receives the answers of a {@link RoutePlanSearch}, on the main thread. */
public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
