/*
 * Adapts WalkingRouteBean to the RouteListFragment base. setWalkRoutes hands the list on through
 * setRoutes, the three getters read a route's path, duration and distance, and putRoute stores its
 * route line in an intent under "walk_route_line".
 */
package dywl.baidu.map.fragment;

import android.content.Intent;

import java.util.List;

import dywl.baidu.map.bean.WalkingRouteBean;

/**
 * The walking (步行) page of the route screen.
 */
public class WalkFragment extends RouteListFragment<WalkingRouteBean> {

    public void setWalkRoutes(List<WalkingRouteBean> routes) {
        setRoutes(routes);
    }

    @Override
    protected String getPath(WalkingRouteBean route) {
        return route.getPath();
    }

    @Override
    protected String getDuration(WalkingRouteBean route) {
        return route.getDuration();
    }

    @Override
    protected String getDistance(WalkingRouteBean route) {
        return route.getDistance();
    }

    @Override
    protected void putRoute(Intent intent, WalkingRouteBean route) {
        intent.putExtra("walk_route_line", route.getRouteLine());
    }
}
