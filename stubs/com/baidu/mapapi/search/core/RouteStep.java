// Stand-in for the Baidu map SDK (com.baidu.mapapi.search): one step of a route.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** One step of a route: its length in metres, its time in seconds and the points it passes. */
public abstract class RouteStep implements Parcelable {
    private int distance;
    private int duration;
    private List<LatLng> wayPoints = new ArrayList<>();

    protected RouteStep() {
    }

    protected RouteStep(Parcel in) {
        distance = in.readInt();
        duration = in.readInt();
        wayPoints = in.createTypedArrayList(LatLng.CREATOR);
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

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(distance);
        dest.writeInt(duration);
        dest.writeTypedList(wayPoints);
    }
}
