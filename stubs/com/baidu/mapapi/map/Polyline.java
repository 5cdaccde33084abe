// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a line on the map.
package com.baidu.mapapi.map;

/** A line through points. */
public final class Polyline extends Overlay {

    Polyline() {
    }
}
