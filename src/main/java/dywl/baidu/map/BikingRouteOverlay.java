package dywl.baidu.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * 用于显示一条骑行路线的overlay: draws a biking route on the map.
 */
public class BikingRouteOverlay extends StepRouteOverlay<BikingRouteLine> {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        // ARGB: alpha 0xAA (170 of 255, about two-thirds opaque) over orange.
        super(baiduMap, 0xAAFF8800);
    }
}
