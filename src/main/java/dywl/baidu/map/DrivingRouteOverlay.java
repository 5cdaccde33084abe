package dywl.baidu.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 用于显示一条驾车路线的overlay: draws a driving route on the map.
 */
public class DrivingRouteOverlay extends StepRouteOverlay<DrivingRouteLine> {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        // ARGB: alpha 0xAA (170 of 255, about two-thirds opaque) over blue.
        super(baiduMap, 0xAA3A7BF7);
    }
}
