/*
 * Fills the biking page of the route screen: each bean's label, duration and distance become a
 * row, and a tapped route goes to the map screen under "biking_route_line".
 */
package dywl.baidu.map.fragment;

import android.content.Intent;

import java.util.List;

import dywl.baidu.map.bean.BikingRouteBean;

/**
 * The biking (骑行) page of the route screen.
 */
public class BikeFragment extends RouteListFragment<BikingRouteBean> {

    /**
     * May be called before the page's view exists; setRoutes keeps the list and it is shown once
     * the view is created.
     */
    public void setBikeRoutes(List<BikingRouteBean> routes) {
        setRoutes(routes);
    }

    @Override
    protected String getPath(BikingRouteBean route) {
        return route.getPath();
    }

    @Override
    protected String getDuration(BikingRouteBean route) {
        return route.getDuration();
    }

    @Override
    protected String getDistance(BikingRouteBean route) {
        return route.getDistance();
    }

    @Override
    protected void putRoute(Intent intent, BikingRouteBean route) {
        intent.putExtra("biking_route_line", route.getRouteLine());
    }
}
