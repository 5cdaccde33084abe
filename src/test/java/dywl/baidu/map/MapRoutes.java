/*
 * Builds Baidu route search results for the map tests and finds a clickable view by its exact
 * text. transit and driving both call ends, so every built line starts at (30.274, 120.155) and
 * ends at the shop (30.26, 120.17). They make one step per instruction, in the order given.
 * clickableWithText takes find's first depth-first match and climbs from it to a view with click
 * listeners.
 */
package dywl.baidu.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Route lines as the Baidu route search answers them, and a row finder, for the map tests. */
final class MapRoutes {

    /**
     * No instances; every member is static.
     */
    private MapRoutes() {
    }

    /**
     * Distance and duration are stored as given (OverLayActivityTest passes 12345 and 3725). Steps
     * keep the order of the instructions, and the screen numbers them from 1.
     */
    static TransitRouteLine transit(int distance, int duration, String... instructions) {
        TransitRouteLine line = new TransitRouteLine();
        line.setDistance(distance);
        line.setDuration(duration);
        ends(line);
        List<TransitRouteLine.TransitStep> steps = new ArrayList<>();
        for (String instruction : instructions) {
            TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep();
            step.setInstructions(instruction);
            steps.add(step);
        }
        line.setSteps(steps);
        return line;
    }

    /**
     * With no instructions the step list is empty, not null. Each step gets its own entrance node
     * at the route's start point.
     */
    static DrivingRouteLine driving(int distance, int duration, String... instructions) {
        DrivingRouteLine line = new DrivingRouteLine();
        line.setDistance(distance);
        line.setDuration(duration);
        ends(line);
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        for (String instruction : instructions) {
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
            step.setInstructions(instruction);
            // A new node for each step, so setting a title on one never touches another.
            RouteNode entrance = RouteNode.location(new LatLng(30.274, 120.155));
            entrance.setTitle("路口");
            step.setEntrance(entrance);
            steps.add(step);
        }
        line.setSteps(steps);
        return line;
    }

    /** The clickable view (the text itself or its nearest clickable parent) showing {@code text}. */
    static View clickableWithText(View view, String text) {
        // Returns null when no text matches, or when neither the match nor any parent has a click
        // listener.
        View found = find(view, text);
        while (found != null && !found.hasOnClickListeners()) found = (View) found.getParent();
        return found;
    }

    /**
     * Matches the whole text exactly, not a part of it. Children are searched in index order and
     * the first hit wins.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A found route always has its start (the user) and its end (the shop). */
    private static void ends(com.baidu.mapapi.search.core.RouteLine<?> line) {
        // The start is the same point as the Hangzhou city record saved in OverLayActivityTest and
        // the fix used by StartApp.
        line.setStarting(RouteNode.location(new LatLng(30.274, 120.155)));
        line.setTerminal(RouteNode.location(new LatLng(30.26, 120.17)));
    }
}
