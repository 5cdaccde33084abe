package dywl.baidu.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * 用于显示一条公交路线的overlay: draws a transit route on the map.
 */
public class TransitRouteOverlay extends StepRouteOverlay<TransitRouteLine> {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        // ARGB: alpha 0xAA (170 of 255, about two-thirds opaque) over green.
        super(baiduMap, 0xAA2EB872);
    }
}
