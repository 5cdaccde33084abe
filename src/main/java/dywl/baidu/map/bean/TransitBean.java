package dywl.baidu.map.bean;

import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

/**
 * One transit (公交) route as the route list shows it: the lines ridden ("1路-2路"), distance,
 * duration and walking distance ("步行800米") as display texts, and the route with its steps for
 * the map screen.
 */
public class TransitBean {
    private String path;
    /**
     * Display text, shown as given; the row joins it with duration as "duration | distance".
     */
    private String distance;
    private String duration;
    /**
     * Third part of the row's info line, and sent to the map screen as "walk_distance".
     */
    private String walkDistance;
    /**
     * Sent to the map screen by TransitFragment under "transit_route_line".
     */
    private TransitRouteLine routeLine;
    /**
     * Set on its own; setRouteLine does not fill it.
     */
    private List<TransitRouteLine.TransitStep> allStep;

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

    public String getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(String walkDistance) {
        this.walkDistance = walkDistance;
    }

    public TransitRouteLine getRouteLine() {
        return routeLine;
    }

    public void setRouteLine(TransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public List<TransitRouteLine.TransitStep> getAllStep() {
        return allStep;
    }

    public void setAllStep(List<TransitRouteLine.TransitStep> allStep) {
        this.allStep = allStep;
    }
}
