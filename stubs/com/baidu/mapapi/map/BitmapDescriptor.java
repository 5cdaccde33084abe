// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): an image for a marker.
package com.baidu.mapapi.map;

/** An image for a marker, by drawable resource id (0 for the map's default marker). */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
