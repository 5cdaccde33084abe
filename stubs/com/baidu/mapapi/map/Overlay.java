// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): something drawn on the map.
package com.baidu.mapapi.map;

/** Something on a {@link BaiduMap}, made by {@link BaiduMap#addOverlay(OverlayOptions)}. */
public abstract class Overlay {
    BaiduMap map;

    /** Takes this overlay off its map; removing it again does nothing. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
