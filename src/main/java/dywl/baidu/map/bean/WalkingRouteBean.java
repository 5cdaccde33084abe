package dywl.baidu.map.bean;

import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

/**
 * One walking (步行) route as the route list shows it: label ("路线 1"), distance and duration
 * as display texts, and the route with its steps for the map screen.
 */
public class WalkingRouteBean {
    private String path;
    private String distance;
    /**
     * Display text, shown as given; the row joins it with distance as "duration | distance".
     */
    private String duration;
    /**
     * Holds the walking route line for the map screen.
     */
    private WalkingRouteLine routeLine;
    /**
     * Set on its own; setRouteLine does not fill it.
     */
    private List<WalkingRouteLine.WalkingStep> allStep;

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

    public WalkingRouteLine getRouteLine() {
        return routeLine;
    }

    public void setRouteLine(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public List<WalkingRouteLine.WalkingStep> getAllStep() {
        return allStep;
    }

    public void setAllStep(List<WalkingRouteLine.WalkingStep> allStep) {
        this.allStep = allStep;
    }
}
