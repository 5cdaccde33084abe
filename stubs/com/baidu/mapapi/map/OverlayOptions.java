// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the description of an overlay.
package com.baidu.mapapi.map;

/** Describes an overlay to add to a {@link BaiduMap}. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
