/*
 * Base class for route overlays. It turns a subclass's overlay options into map overlays and
 * frames the view around them. addToMap first clears anything drawn before, then collects
 * getOverlayOptions into options, adds each option to the map and keeps the Overlay handles that
 * come back. removeFromMap removes those handles and empties both lists. zoomToFit builds bounds
 * only from the kept handles that are Markers, so it does nothing until addToMap has run.
 */
package dywl.baidu.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一个路线规划结果的Overlay的父类
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    BaiduMap map = null;// 此overlay所使用的地图
    /**
     * Options gathered by the latest addToMap; they are cleared on every removal.
     */
    private List<OverlayOptions> options = null;
    /**
     * Handles returned by map.addOverlay for each option; removeFromMap and zoomToFit iterate
     * these.
     */
    List<Overlay> overlays = null;

    /**
     * 构造函数
     *
     * @param baiduMap
     *            该覆盖物展示的地图
     */
    public RouteOverlay(BaiduMap baiduMap) {
        // 设置父类成员map(map对象)
        this.map = baiduMap;
        // 如果覆盖物选项集合为空
        if (options == null)
            // 初始化覆盖物选项集合
            options = new ArrayList<OverlayOptions>();
        // 如果overlays集合为null
        if (overlays == null)
            // 初始化集合
            overlays = new ArrayList<Overlay>();
    }

    /**
     * 获取该覆盖物对象的options，由子类实现。
     *
     * @return overlay options 集合
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 将当前添加的overlay覆盖物的图层添加到map上
     */
    public final void addToMap() {
        // 如果地图对象为空则返回
        if (map == null)
            return;
        // 将集合中的所有的Overlay移除
        removeFromMap();
        // 如果子类提供的覆盖物选项集合不为空
        if (getOverlayOptions() != null) {
            // 加入到全局覆盖物选项集合
            options.addAll(getOverlayOptions());
        }
        // 遍历全局覆盖物选项集合
        for (OverlayOptions option : options) {
            // 将其添加到全局Overlay集合中
            overlays.add(map.addOverlay(option));
        }
    }

    /**
     * Because addToMap calls this first, calling addToMap again redraws the route instead of
     * duplicating overlays; with a null map it removes nothing and both lists keep their contents.
     */
    public final void removeFromMap() {
        // 如果地图对象为空则返回
        if (map == null)
            return;
        // 遍历Overlay集合
        for (Overlay marker : overlays) {
            // 从地图上移除该Overlay
            marker.remove();
        }
        // 清空存放覆盖物选项的集合
        options.clear();
        // 清空存放Overlay对象的集合
        overlays.clear();
    }

    // 缩放地图，使所有Overlay都在合适的视野内 注　要在缩放前将overlay添加到地图中， 否则无效
    public void zoomToFit() {
        // 如果地图对象为空或者overlays的长度等于0
        if (map == null || overlays.size() <= 0)
            return;
        // 新建LatLngBounds.Builder对象
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // 遍历当前存的所有的覆盖物
        for (Overlay marker : overlays) {
            // 判断当前覆盖物是否是marker
            if (marker instanceof Marker)
                // 将其覆盖物的位置添加进入builder中
                builder.include(((Marker) marker).getPosition());
        }
        // 设置mapStatus
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

}
