/*
 * Shows one planned route on a Baidu map with its list of steps, using the route line and texts
 * passed in the launching Intent. onCreate binds the views, centres the map on the current city
 * taken from GreenDaoHelper and fills the header texts. It then checks the driving, transit,
 * walking and biking extras in that order; each one present gets an overlay subclass that draws
 * one second later and a matching step adapter. Because the blocks run one after another, a later
 * route that is present replaces the marker listener and the adapter set by an earlier one.
 * Clicking the info panel toggles the step list.
 */
package dywl.baidu.map;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import dywl.baidu.map.adapter.BikingStepAdapter;
import dywl.baidu.map.adapter.DrivingStepAdapter;
import dywl.baidu.map.adapter.StepAdapter;
import dywl.baidu.map.adapter.TransitStepAdapter;

import groupbuy.dywl.com.myapplication.R;

/**
 * Acts as its own click listener for the back button and the info panel, and as the map click
 * listener registered in onCreate.
 */
public class OverLayActivity extends AppCompatActivity implements View.OnClickListener,
        BaiduMap.OnMapClickListener{
    /**
     * Tag for the onCreate log lines about the driving extra.
     */
    private final static String logTag = "养乐多";
    ImageView backButton;
    ImageView headerIcon;
    MapView mapView;
    BaiduMap baiduMap;
    RecyclerView stepRecycler;
    LinearLayout infoPanel;
    TextView busWayText;
    TextView wayInfoText;
    private TransitRouteLine transitRouteLine;
    private TransitStepAdapter transitAdapter;
    private BikingStepAdapter bikingAdapter;
    private DrivingStepAdapter drivingAdapter;
    private StepAdapter walkingAdapter;
    private DrivingRouteLine drivingRouteLine;
    private WalkingRouteLine walkingRouteLine;
    private BikingRouteLine bikingRouteLine;
    /**
     * Read by the icon getters of all four overlay subclasses; it starts false, so they return
     * null unless it is set to true.
     */
    private boolean showIcons = false;

    RouteOverlay routeOverlay = null;
    /**
     * Tracks whether stepRecycler is shown; it starts true, so the first info click hides the
     * list.
     */
    private boolean panelVisible = true;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_lay);
        // initViews must run first, because baiduMap is only assigned there and the next line
        // registers a listener on it.
        initViews();
        baiduMap.setOnMapClickListener(this);

        // The cached city's latitude and longitude are strings parsed with Double.valueOf; the map
        // animates to that centre first, and a route's zoomToFit reframes it later.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.
                newLatLng(new LatLng(Double.valueOf(GreenDaoHelper.getInstance().getCurrentCityInfo().getLatitude()),
                        Double.valueOf(GreenDaoHelper.getInstance().getCurrentCityInfo().getLongitude())));
        baiduMap.animateMapStatus(mapStatusUpdate);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        stepRecycler.setLayoutManager(manager);
        // Gives the list an adapter from the start, so it has one even when no route extra
        // arrives; each route block below swaps in its own.
        stepRecycler.setAdapter(new DrivingStepAdapter());

        busWayText.setText(getIntent().getStringExtra("way"));
        // With duration "30 min" and distance "5 km" this reads "30 min | 5 km".
        String info = getIntent().getStringExtra("duration") + " | "
                + getIntent().getStringExtra("distance");
        wayInfoText.setText(info);
        // The walking distance is added as a third segment only when the extra is present and not
        // empty, e.g. "30 min | 5 km | 800 m".
        if (getIntent().getStringExtra("walk_distance") != null && !getIntent().getStringExtra("walk_distance").equals("")){
            wayInfoText.setText(info + " | " + getIntent().getStringExtra("walk_distance"));
        }

        // 开车
        drivingRouteLine = getIntent().getParcelableExtra("driving_route_line");
        // Logs true when the Intent carried no driving route.
        Log.i(logTag, "onCreate: " + (drivingRouteLine == null));
        if (drivingRouteLine != null) {
            final DrivingRouteOverlay drivingRouteOverlay = new DrivingOverlay(baiduMap);
            // Marker taps go to this overlay until a later route block installs its own.
            baiduMap.setOnMarkerClickListener(drivingRouteOverlay);
            drivingRouteOverlay.setData(drivingRouteLine);
            // The Handler is created on the main thread, so drawing runs there one second later;
            // addToMap has to come before zoomToFit because zoomToFit returns early while no
            // overlays have been added.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToFit();
                    // Turns on the map's my-location layer once the route is drawn.
                    baiduMap.setMyLocationEnabled(true);
                }

            }, 1000);

            drivingAdapter = new DrivingStepAdapter();
            Log.i("养乐多OverLayDriving", "onCreate: " + drivingRouteLine.getAllStep().get(0).getInstructions());
            // The adapter receives the route's step list as is; the list shows one row per step.
            drivingAdapter.setSteps(drivingRouteLine.getAllStep());
            stepRecycler.setAdapter(drivingAdapter);
        }


        //公交
        transitRouteLine = getIntent().getParcelableExtra("transit_route_line");
        // Same pattern as the driving block; if both extras are present, this transit adapter and
        // marker listener replace the driving ones.
        if (transitRouteLine != null) {
            final TransitRouteOverlay transitRouteOverlay = new TransitOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(transitRouteOverlay);
            transitRouteOverlay.setData(transitRouteLine);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    transitRouteOverlay.addToMap();
                    transitRouteOverlay.zoomToFit();
                    baiduMap.setMyLocationEnabled(true);
                }

            }, 1000);
            Log.i("养乐多OverLayDriving", "onCreate: " + transitRouteLine.getAllStep().get(0).getInstructions());
            transitAdapter = new TransitStepAdapter();
            transitAdapter.setSteps(transitRouteLine.getAllStep());
            stepRecycler.setAdapter(transitAdapter);
        }


        //步行
        walkingRouteLine = getIntent().getParcelableExtra("walk_route_line");
        if (walkingRouteLine != null) {
            final WalkingRouteOverlay walkingRouteOverlay = new WalkingOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(walkingRouteOverlay);
            walkingRouteOverlay.setData(walkingRouteLine);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    walkingRouteOverlay.addToMap();
                    walkingRouteOverlay.zoomToFit();
                    baiduMap.setMyLocationEnabled(true);
                }
            }, 1000);
            // Installs a fresh LinearLayoutManager; its default orientation is vertical, so the
            // layout direction matches the manager set earlier.
            stepRecycler.setLayoutManager(new LinearLayoutManager(this));
            walkingAdapter = new StepAdapter();
            walkingAdapter.setSteps(walkingRouteLine.getAllStep());
            stepRecycler.setAdapter(walkingAdapter);
        }

        //骑自行车
        bikingRouteLine = getIntent().getParcelableExtra("biking_route_line");
        // Checked last, so if biking is present its overlay listener and adapter are the ones that
        // remain.
        if (bikingRouteLine != null) {
            final BikingRouteOverlay bikingRouteOverlay = new BikingOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(bikingRouteOverlay);
            bikingRouteOverlay.setData(bikingRouteLine);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bikingRouteOverlay.addToMap();
                    bikingRouteOverlay.zoomToFit();
                    baiduMap.setMyLocationEnabled(true);
                }
            }, 1000);
            stepRecycler.setLayoutManager(new LinearLayoutManager(this));
            bikingAdapter = new BikingStepAdapter();
            bikingAdapter.setSteps(bikingRouteLine.getAllStep());
            stepRecycler.setAdapter(bikingAdapter);

        }
    }


    @Override
    protected void onPause() {
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Binds the views, routes the back button and info panel clicks to onClick, and takes baiduMap
     * from the MapView so that onCreate can use it.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.mapView);
        busWayText = (TextView) findViewById(R.id.bus_way);
        wayInfoText = (TextView) findViewById(R.id.way_Info);
        stepRecycler = (RecyclerView) findViewById(R.id.step_recycler);
        // The info panel id comes from the com.dywl.gameslot R class, the same class onClick
        // matches against.
        infoPanel = (LinearLayout) findViewById(com.dywl.gameslot.R.id.info);
        infoPanel.setOnClickListener(this);
        baiduMap = mapView.getMap();

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map closes any open info window.
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Taps on map points of interest are not handled here.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case com.dywl.gameslot.R.id.info:
                // Alternates on each click: visible to gone, then gone to visible; only the step
                // list changes, and the info panel stays on screen.
                if (panelVisible == true) {
                    stepRecycler.setVisibility(View.GONE);
                    panelVisible = !panelVisible;
                }else {
                    stepRecycler.setVisibility(View.VISIBLE);
                    panelVisible = !panelVisible;
                }
                break;
            default:
                break;
        }

    }

    /**
     * The four overlay subclasses differ only in their route base class; each one applies the same
     * start and end icon rule based on showIcons.
     */
    private class TransitOverlay extends TransitRouteOverlay {

        public TransitOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }


        /**
         * 覆写此方法以改变默认起点图标
         *
         * @return 起点图标
         */
        @Override
        public BitmapDescriptor getStartIcon() {
            // showIcons is read from the outer activity at each call, so its value at that moment
            // decides whether the start drawable or null is returned.
            if (showIcons)
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);

            return null;
        }

        /**
         * 覆写此方法以改变默认终点图标
         *
         * @return 终点图标
         */
        @Override
        public BitmapDescriptor getEndIcon() {
            if (showIcons)
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            return null;
        }

    }

    private class DrivingOverlay extends DrivingRouteOverlay {

        public DrivingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }


        /**
         * 覆写此方法以改变默认起点图标
         *
         * @return 起点图标
         */
        @Override
        public BitmapDescriptor getStartIcon() {
            if (showIcons)
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);

            return null;
        }

        /**
         * 覆写此方法以改变默认终点图标
         *
         * @return 终点图标
         */
        @Override
        public BitmapDescriptor getEndIcon() {
            if (showIcons)
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            return null;
        }
    }

    private class WalkingOverlay extends WalkingRouteOverlay {

        public WalkingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }


        /**
         * 覆写此方法以改变默认起点图标
         *
         * @return 起点图标
         */
        @Override
        public BitmapDescriptor getStartIcon() {
            if (showIcons)
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);

            return null;
        }

        /**
         * 覆写此方法以改变默认终点图标
         *
         * @return 终点图标
         */
        @Override
        public BitmapDescriptor getEndIcon() {
            if (showIcons)
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            return null;
        }

    }

    private class BikingOverlay extends BikingRouteOverlay {

        public BikingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }


        /**
         * 覆写此方法以改变默认起点图标
         *
         * @return 起点图标
         */
        @Override
        public BitmapDescriptor getStartIcon() {
            if (showIcons)
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);

            return null;
        }

        /**
         * 覆写此方法以改变默认终点图标
         *
         * @return 终点图标
         */
        @Override
        public BitmapDescriptor getEndIcon() {
            if (showIcons)
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            return null;
        }

    }

}
