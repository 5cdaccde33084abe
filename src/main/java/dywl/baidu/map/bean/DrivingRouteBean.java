package dywl.baidu.map.bean;

import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * One driving (驾车) route as the route list shows it: label ("路线 1"), distance and duration
 * as display texts, and the route with its steps for the map screen.
 */
public class DrivingRouteBean {
    private String path;
    /**
     * Display text, shown as given; the row joins it with duration as "duration | distance".
     */
    private String distance;
    private String duration;
    /**
     * Sent to the map screen by DrivingFragment under "driving_route_line".
     */
    private DrivingRouteLine routeLine;
    /**
     * Set on its own; setRouteLine does not fill it.
     */
    private List<DrivingRouteLine.DrivingStep> allStep;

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

    public DrivingRouteLine getRouteLine() {
        return routeLine;
    }

    public void setRouteLine(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public List<DrivingRouteLine.DrivingStep> getAllStep() {
        return allStep;
    }

    public void setAllStep(List<DrivingRouteLine.DrivingStep> allStep) {
        this.allStep = allStep;
    }
}
