package dywl.baidu.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one route: a line through the way points of all its steps, a "起点" marker at its start
 * and a "终点" marker at its end. The markers use getStartIcon/getEndIcon, or the map's default
 * marker when those return null. Taps on the route's markers and line are left to the map.
 */
abstract class StepRouteOverlay<L extends RouteLine<? extends RouteStep>> extends RouteOverlay {
    /**
     * ARGB colour of the route line, fixed by each subclass.
     */
    private final int lineColor;
    private L routeLine;

    StepRouteOverlay(BaiduMap baiduMap, int lineColor) {
        super(baiduMap);
        this.lineColor = lineColor;
    }

    /** The route that addToMap draws. */
    public void setData(L routeLine) {
        // Only stored; the map changes at the next addToMap.
        this.routeLine = routeLine;
    }

    /**
     * 覆写此方法以改变默认起点图标
     *
     * @return 起点图标
     */
    public BitmapDescriptor getStartIcon() {
        return null;
    }

    /**
     * 覆写此方法以改变默认终点图标
     *
     * @return 终点图标
     */
    public BitmapDescriptor getEndIcon() {
        return null;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // With no route set there is nothing to draw.
        if (routeLine == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
        List<LatLng> points = new ArrayList<>();
        // The way points of all steps are joined in step order, so one line runs from the first
        // step to the last.
        for (RouteStep step : routeLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        // A polyline needs at least two points; with fewer only the two markers are drawn.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(lineColor));
        }
        // Both markers are added even when the route has no steps, so getStarting() and
        // getTerminal() must not be null. The icon getters are called twice and should return the
        // same icon each time.
        options.add(new MarkerOptions().position(routeLine.getStarting().getLocation())
                .icon(getStartIcon() != null ? getStartIcon() : BitmapDescriptorFactory.defaultMarker())
                .title("起点"));
        options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                .icon(getEndIcon() != null ? getEndIcon() : BitmapDescriptorFactory.defaultMarker())
                .title("终点"));
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the tap unconsumed, so it passes on to the map.
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
