// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the description of a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Describes a {@link Polyline}; width in pixels and colour as ARGB are kept for the drawing. */
public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width;
    private int color;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // Ignores points, width and colour, which the SDK keeps.
        return new Polyline();
    }
}
