// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the description of a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Describes a {@link Marker}. */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(position, icon, title);
    }
}
