// Stand-in for the Baidu map SDK (com.baidu.mapapi.search): a node of a route.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/** A named point of a route: its start, its end, or where a step begins or ends. */
public class RouteNode implements Parcelable {
    private LatLng location;
    private String title;
    private String uid;

    public RouteNode() {
    }

    protected RouteNode(Parcel in) {
        location = in.readParcelable(LatLng.class.getClassLoader());
        title = in.readString();
        uid = in.readString();
    }

    public static RouteNode location(LatLng location) {
        RouteNode node = new RouteNode();
        node.setLocation(location);
        return node;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "RouteNode{title=" + title + ", location=" + location + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeString(title);
        dest.writeString(uid);
    }

    public static final Creator<RouteNode> CREATOR = new Creator<RouteNode>() {
        @Override
        public RouteNode createFromParcel(Parcel in) {
            return new RouteNode(in);
        }

        @Override
        public RouteNode[] newArray(int size) {
            return new RouteNode[size];
        }
    };
}
