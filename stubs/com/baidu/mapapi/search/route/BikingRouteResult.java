// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): the answer to a biking route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** The biking routes found, best first. */
public class BikingRouteResult extends SearchResult {
    private List<BikingRouteLine> routeLines = new ArrayList<>();

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }

    public void setRouteLines(List<BikingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }
}
