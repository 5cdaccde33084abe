package dywl.baidu.map.bean;

import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.List;

/**
 * One biking (骑行) route as the route list shows it: label ("路线 1"), distance and duration
 * as display texts, and the route with its steps for the map screen.
 */
public class BikingRouteBean {
    private String path;
    /**
     * Display text, shown as given; the row joins it with duration as "duration | distance".
     */
    private String distance;
    private String duration;
    /**
     * Sent to the map screen by BikeFragment under "biking_route_line".
     */
    private BikingRouteLine routeLine;
    /**
     * Set on its own; setRouteLine does not fill it.
     */
    private List<BikingRouteLine.BikingStep> allStep;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public BikingRouteLine getRouteLine() {
        return routeLine;
    }

    public void setRouteLine(BikingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public List<BikingRouteLine.BikingStep> getAllStep() {
        return allStep;
    }

    public void setAllStep(List<BikingRouteLine.BikingStep> allStep) {
        this.allStep = allStep;
    }
}
