/*
 * Fills the transit page of the route screen from TransitBean: rows show the label and the usual
 * info plus the walking distance, and a tapped route passes its line and walking distance to the
 * map screen.
 */
package dywl.baidu.map.fragment;

import android.content.Intent;

import java.util.List;

import dywl.baidu.map.bean.TransitBean;

/**
 * The transit (公交) page of the route screen; rows and the map screen also show the walking
 * distance.
 */
public class TransitFragment extends RouteListFragment<TransitBean> {

    public void setTransitRoutes(List<TransitBean> routes) {
        setRoutes(routes);
    }

    @Override
    protected String getPath(TransitBean route) {
        return route.getPath();
    }

    @Override
    protected String getDuration(TransitBean route) {
        return route.getDuration();
    }

    @Override
    protected String getDistance(TransitBean route) {
        return route.getDistance();
    }

    @Override
    protected void putRoute(Intent intent, TransitBean route) {
        intent.putExtra("transit_route_line", route.getRouteLine());
        intent.putExtra("walk_distance", route.getWalkDistance());
    }

    @Override
    protected String getInfo(TransitBean route) {
        // Appends the walking distance as a third field, e.g. "40分钟 | 12公里 | 步行800米".
        return super.getInfo(route) + " | " + route.getWalkDistance();
    }
}
