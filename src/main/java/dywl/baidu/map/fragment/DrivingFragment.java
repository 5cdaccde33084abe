/*
 * Fills the driving page of the route screen: each bean's label, duration and distance become a
 * row, and a tapped route goes to the map screen under "driving_route_line".
 */
package dywl.baidu.map.fragment;

import android.content.Intent;

import java.util.List;

import dywl.baidu.map.bean.DrivingRouteBean;

/**
 * The driving (驾车) page of the route screen.
 */
public class DrivingFragment extends RouteListFragment<DrivingRouteBean> {

    /**
     * Replaces the shown list; this works before the view exists too, as setRoutes only refreshes
     * an adapter that is already live.
     */
    public void setDrivingRoutes(List<DrivingRouteBean> routes) {
        setRoutes(routes);
    }

    @Override
    protected String getPath(DrivingRouteBean route) {
        return route.getPath();
    }

    @Override
    protected String getDuration(DrivingRouteBean route) {
        return route.getDuration();
    }

    @Override
    protected String getDistance(DrivingRouteBean route) {
        return route.getDistance();
    }

    @Override
    protected void putRoute(Intent intent, DrivingRouteBean route) {
        intent.putExtra("driving_route_line", route.getRouteLine());
    }
}
