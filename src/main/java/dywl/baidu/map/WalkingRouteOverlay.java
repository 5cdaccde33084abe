package dywl.baidu.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * 用于显示一条步行路线的overlay: draws a walking route on the map.
 */
public class WalkingRouteOverlay extends StepRouteOverlay<WalkingRouteLine> {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        // ARGB: alpha 0xAA (170 of 255, about two-thirds opaque) over grey.
        super(baiduMap, 0xAA888888);
    }
}
