// Stand-in for the Baidu map SDK (com.baidu.mapapi.search): a planned route.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned route: start and end nodes, title, length in metres, time in seconds and its steps.
 * Parcelable, as the app passes routes between screens in Intent extras.
 */
public abstract class RouteLine<T extends RouteStep> implements Parcelable {
    private RouteNode starting;
    private RouteNode terminal;
    private String title;
    private int distance;
    private int duration;
    private List<T> steps = new ArrayList<>();

    protected RouteLine() {
    }

    protected RouteLine(Parcel in, Creator<T> stepCreator) {
        starting = in.readParcelable(RouteNode.class.getClassLoader());
        terminal = in.readParcelable(RouteNode.class.getClassLoader());
        title = in.readString();
        distance = in.readInt();
        duration = in.readInt();
        steps = in.createTypedArrayList(stepCreator);
    }

    public RouteNode getStarting() {
        return starting;
    }

    public void setStarting(RouteNode starting) {
        this.starting = starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public void setTerminal(RouteNode terminal) {
        this.terminal = terminal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public void setSteps(List<T> steps) {
        this.steps = steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(starting, flags);
        dest.writeParcelable(terminal, flags);
        dest.writeString(title);
        dest.writeInt(distance);
        dest.writeInt(duration);
        dest.writeTypedList(steps);
    }
}
