/*
 * Shows a merchant's position and the user's position on a Baidu map, and hands route planning off
 * to a route screen or to an installed Baidu or Gaode map app. onCreate reads coordinates from the
 * launching intent, possibly replacing the user's with a stored city position. It then places two
 * markers and configures, but does not start, a location client. Tapping relocate starts the
 * client, and each non-null fix that arrives while the map view exists goes to LocationReceiver,
 * which stores currentLat/currentLng and recenters the map. Heading changes in onSensorChanged
 * reuse the stored accuracy to redraw the location arrow, and the row index of the other-maps
 * popup picks which external app onItemClick opens.
 */
package dywl.baidu.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.common.utils.ScreenUtils;
import groupbuy.dywl.com.myapplication.ui.controls.RecycleViewDivider;

import dywl.baidu.map.adapter.MapAppAdapter;
import dywl.baidu.map.bean.RouteSummaryBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own sensor listener, as the click listener for the screen's buttons and the popup's
 * dismiss text, and as the row-click listener for the map-app list.
 */
public class MapLocationActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener, MapAppAdapter.OnItemClickListener2 {
    //定位精度圈颜色
    private static final int ACCURACY_CIRCLE_FILL_COLOR = 0xAAFFFF88;
    private static final int ACCURACY_CIRCLE_STROKE_COLOR = 0xAA00FF00;
    /**
     * Scale factor applied to the shifted coordinates inside the sine and cosine corrections of
     * convertCoordinate.
     */
    public static double ANGLE_CONST = 52.35987755982988;

    Button mapSwitchButton;
    private ImageView relocateButton, backButton;
    private TextView shopNameView, shopAddrView, checkMapView, otherMapView, errorView;

    private TextView dismissView;
    //其他地图弹框
    private PopupWindow popupWindow;
    private RecyclerView mapsRecycler;
    private MapAppAdapter mapAdapter;
    private List<RouteSummaryBean> mapItems;

    // 位置
    private String shopAddress = "火星省二次元市";
    private String shopName = "店名";

    /**
     * Merchant coordinates from the intent extras; each is 0 when its extra is absent.
     */
    double shopLat;
    double shopLng;
    /**
     * User coordinates from the intent, replaced in onCreate by the stored current-city position
     * when that position has both a latitude and a longitude; these feed the user marker and both
     * external route launches, not the live fix.
     */
    double myLat;
    double myLng;
    LatLng shopLatLng;
    LatLng myLatLng;
    int mapTypeIndex;
    /**
     * Live fix written by LocationReceiver; it stays 0.0 until the first fix, and openCheckWay
     * passes these values rather than myLat/myLng.
     */
    private double currentLat = 0.0;//当前经纬度
    private double currentLng = 0.0;

    /**
     * Radius of the last fix, reused by onSensorChanged so that heading-only updates keep the
     * accuracy circle size.
     */
    private float accuracy; // 定位精度

    MapView mapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    boolean firstFix = true;
    private MyLocationConfiguration.LocationMode locationMode;
    private MyLocationData myLocationData;
    //定位结果监听
    private LocationReceiver locationListener = new LocationReceiver();
    //商家位置的图标
    BitmapDescriptor shopIcon;
    private Overlay shopMarker, myMarker;
    private BitmapDescriptor myIcon;

    private SensorManager sensorManager;
    private float bearing;
    private int direction = 0;
    /**
     * Heading from the previous sensor event, updated on every event whether or not the map was
     * redrawn.
     */
    private Double lastSensorValue = 0.0; // 上次sensor的值

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // Missing extras default to 0, which would put the merchant marker at latitude 0,
        // longitude 0.
        shopLat = this.getIntent().getDoubleExtra("map_lat", 0);
        shopLng = this.getIntent().getDoubleExtra("map_lon", 0);

        myLat = this.getIntent().getDoubleExtra("myLat", 0);
        myLng = this.getIntent().getDoubleExtra("myLng", 0);
        shopAddress = this.getIntent().getStringExtra("shop_addr");
        shopName = this.getIntent().getStringExtra("shop_name");
        // Both coordinate strings must be non-null before parsing; a non-numeric string would make
        // Double.parseDouble throw NumberFormatException and abort onCreate.
        if (GreenDaoHelper.getInstance().getCurrentCityInfo() != null
                && GreenDaoHelper.getInstance().getCurrentCityInfo().getLatitude() != null
                && GreenDaoHelper.getInstance().getCurrentCityInfo().getLongitude() != null) {
            myLat = Double.parseDouble(GreenDaoHelper.getInstance().getCurrentCityInfo().getLatitude());
            myLng = Double.parseDouble(GreenDaoHelper.getInstance().getCurrentCityInfo().getLongitude());
        }
        shopLatLng = new LatLng(shopLat, shopLng);
        myLatLng = new LatLng(myLat, myLng);

        relocateButton = (ImageView) findViewById(R.id.relocate);
        checkMapView = (TextView) findViewById(R.id.check_map);
        otherMapView = (TextView) findViewById(R.id.other_map);
        errorView = (TextView) findViewById(R.id.error);

        backButton = (ImageView) findViewById(R.id.iv_back);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        shopAddrView = (TextView) findViewById(R.id.shop_addr);

        shopNameView.setText(shopName);
        shopAddrView.setText(shopAddress);
        backButton.setOnClickListener(this);
        relocateButton.setOnClickListener(this);
        checkMapView.setOnClickListener(this);
        otherMapView.setOnClickListener(this);
        errorView.setOnClickListener(this);
        //切换地图
        mapSwitchButton = (Button) this.findViewById(R.id.button1);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mapSwitchButton.setText("使用其他地图");
        mapSwitchButton.setOnClickListener(this);

        //获取地图控件引用
        mapView = (MapView) this.findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        //移动到指定坐标
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(myLatLng);
        baiduMap.animateMapStatus(update);


        //添加商家位置的图标
        shopIcon = BitmapDescriptorFactory.fromResource(R.drawable.business_location);
        MarkerOptions shopOption = new MarkerOptions().position(shopLatLng).icon(shopIcon).title("商家地址");
        //添加我的位置的图标
        myIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_me_icon);
        MarkerOptions myOption = new MarkerOptions().position(myLatLng).icon(myIcon).title("商家地址");

        // 标注
        shopMarker = baiduMap.addOverlay(shopOption);
        myMarker = baiduMap.addOverlay(myOption);

        //设置定位初始化
        baiduMap.setMyLocationEnabled(true);
        // Prepared with the merchant's coordinates but not applied here; the sensor and location
        // callbacks build fresh data before any call to setMyLocationData.
        myLocationData = new MyLocationData.Builder().accuracy(16).latitude(shopLatLng.latitude).longitude(shopLatLng.longitude).build();
        //地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(shopLatLng).zoom(16.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        //设定定位参数
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");//设置返回定位结果是百度经纬度
        locationOption.setScanSpan(1);//设置发起定位请求的间隔
        locationClient.setLocOption(locationOption);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is taken as the heading in degrees.
        double direction_new = event.values[0];
        // 只有当变化超过1时才更新方向
        if (Math.abs(direction_new - lastSensorValue) > 1) {
            // The cast truncates, so 45.7 becomes 45.
            direction = (int) direction_new;
            myLocationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(direction)//设置定位数据的方向信息
                    .latitude(myLatLng.latitude)
                    .longitude(myLatLng.longitude)
                    .build();
            baiduMap.setMyLocationData(myLocationData);
            baiduMap.setMyLocationEnabled(true);
        }
        lastSensorValue = direction_new;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.button1:
                showOtherMapPopup();
                break;
            case R.id.relocate://绘制定位点到地图上
                // The static user marker is removed before relocating because the location layer
                // drawn by LocationReceiver takes its place.
                myMarker.remove();
                locationClient.requestLocation();
                // Calling start on each tap leaves the client running afterwards; it is only
                // stopped in onDestroy.
                locationClient.start();
                break;
            case R.id.check_map:
                // 0 is passed on as the num extra for CheckWayActivity.
                openCheckWay(0);
                break;
            case R.id.other_map:
                showOtherMapPopup();
                break;
            // The dismiss text lives in the popup, which registers this activity as its click
            // listener in createPopup.
            case R.id.dismiss:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    /*展示其他地图弹框*/
    private void showOtherMapPopup() {
        createPopup();
        // DensityUtils.dip2px of -10dp is negated, giving a positive y offset of roughly 10dp from
        // the bottom edge.
        popupWindow.showAtLocation((View) findViewById(R.id.location_container), Gravity.BOTTOM, 0, -DensityUtils.dip2px(this, -10f));
    }

    private void createPopup() {
        // Each call inflates a fresh popup view, list and adapter, and replaces the previous
        // popupWindow reference.
        View popView = LayoutInflater.from(this).inflate(R.layout.other_map_pop, null);
        mapsRecycler = (RecyclerView) popView.findViewById(R.id.maps_recycler);
        dismissView = (TextView) popView.findViewById(R.id.dismiss);
        dismissView.setOnClickListener(this);

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mapsRecycler.setLayoutManager(layoutManager);
        mapsRecycler.addItemDecoration(new RecycleViewDivider(this));
        // Must run before the adapter is handed mapItems, because this call creates the list.
        initMapItems();

        mapAdapter = new MapAppAdapter();
        mapAdapter.setData(mapItems);
        mapAdapter.setOnItemClickListener(this);
        mapsRecycler.setAdapter(mapAdapter);

        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // The width is the screen width less 10dp, overriding the MATCH_PARENT passed to the
        // constructor.
        popupWindow.setWidth(ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 10f));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied at the end of createPopup whenever the popup closes,
                // however it is closed.
                setWindowAlpha(1f);
            }
        });
        // A non-null background drawable is what lets the outside-touch setting and the back key
        // close the popup on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Dims the activity window to 20% opacity as soon as the popup is built, before it is
        // shown.
        setWindowAlpha(0.2f);
    }

    public void initMapItems() {
        // List order matters: row 0 must stay Baidu and row 1 Gaode, because onItemClick branches
        // on the row index.
        mapItems = new ArrayList<>();
        RouteSummaryBean baiduMapBean = new RouteSummaryBean();
        baiduMapBean.setTitle("百度地图");
        // setPriority receives the logo's drawable resource id here.
        baiduMapBean.setPriority(R.drawable.baidu_map_logo);
        RouteSummaryBean gaodeMapBean = new RouteSummaryBean();
        gaodeMapBean.setTitle("高德地图");
        gaodeMapBean.setPriority(R.mipmap.gaode);

        mapItems.add(baiduMapBean);
        mapItems.add(gaodeMapBean);
    }

    public void openCheckWay(int num) {
        Intent intent = new Intent(this, CheckWayActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("shopLat", shopLat);
        intent.putExtra("shopLng", shopLng);
        // Sends the live fix, not myLat/myLng, so these values are 0.0 if no fix has arrived yet.
        intent.putExtra("myLat", currentLat);
        intent.putExtra("myLng", currentLng);
        intent.putExtra("shop_addr", shopAddress);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int position) {
        if (position == 0) {
            Log.i(currentLat + "", currentLng + "");
            // The Baidu route runs from the intent or city position to the merchant without any
            // coordinate conversion, using the recommended bus strategy.
            LatLng startLatLng = myLatLng;
            LatLng endLatLng = shopLatLng;
            RouteParaOption para = new RouteParaOption().startPoint(startLatLng).endPoint(endLatLng).
                    busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
            try {//打开百度地图客户端
                BaiduMapRoutePlan.openBaiduMapTransitRoute(para, this);
            } catch (Exception e) {
                e.printStackTrace();
                showInstallMapDialog();
            }
        } else if (position == 1) {//高德
            // Installation is judged by whether the app's private data directory path exists.
            if (MapLocationActivity.isAppInstalled("com.autonavi.minimap")) {
                // Both endpoints pass through convertCoordinate before going into the Gaode URI;
                // index 0 is latitude and index 1 is longitude.
                double[] myBaiduGps = convertCoordinate(myLat, myLng);
                double[] shopBaiduGps = convertCoordinate(shopLat, shopLng);
                Intent mapIntent = new Intent("android.intent.action.VIEW",
                        android.net.Uri.parse("androidamap://route?sourceApplication=TestDemo&" + "slat=" + myBaiduGps[0]
                                + "&slon=" + myBaiduGps[1] + "&sname=当前位置&dlat=" + shopBaiduGps[0] + "&dlon="
                                + shopBaiduGps[1] + "&dname=目的地&dev=0" + "&m=0&t=1&showType=3"));
                // Binding the intent to the Gaode package keeps other apps from handling the
                // androidamap URI.
                mapIntent.setPackage("com.autonavi.minimap");
                startActivity(mapIntent);
            } else {
                ToastUtils.show(this, "您还没有安装高德地图");
            }
        }
        // The popup is closed after every row click, whichever branch ran.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /*提示框，确认则下载最新的百度地图*/
    public void showInstallMapDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming hands off to the Baidu SDK helper that leads the user to get
                        // the current Baidu Maps app.
                        OpenClientUtil.getLatestBaiduMapApp(MapLocationActivity.this);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The static user marker is removed on every callback, including one with a null
            // location, since the location layer now shows the user.
            myMarker.remove();
            // mapView is nulled in onDestroy, so a callback that arrives after destruction only
            // logs.
            if (location != null && mapView != null) {
                currentLat = location.getLatitude(); // 记录纬度
                currentLng = location.getLongitude(); // 记录经度
                accuracy = location.getRadius();
                String city = location.getCity();
                Log.i("养乐多传过来的定位", myLat + "--" + myLng);
                Log.i("养乐多定位信息", currentLat + "--" + currentLng);

                // Unlike onSensorChanged, this uses the fix's own coordinates, together with the
                // last recorded sensor heading.
                myLocationData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(direction)//设置定位数据的方向信息
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();

                baiduMap.setMyLocationData(myLocationData);
                baiduMap.setMyLocationEnabled(true);

                firstFix = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                //更改地图状态
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16.0f);
                // shopIcon is reassigned to the user icon, and that icon becomes the location
                // layer's marker.
                shopIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_me_icon);
                baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, shopIcon));
                // Each fix recenters the map on the fix at zoom 16.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            } else {
                Log.i("mapview销毁", "onReceiveLocation: ");
            }
        }

        public void handleLocation(BDLocation location) {
        }
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Heading updates stop here, while location updates continue until onDestroy.
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The listener is detached and the client stopped before the map view is destroyed.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // LocationReceiver checks this null to skip fixes that arrive after destruction.
        mapView = null;
        super.onDestroy();
    }

    /*百度地图坐标转高德地图坐标*/
    public double[] convertCoordinate(double lat, double lng) {
        // Removes the fixed offsets of 0.0065 from longitude and 0.006 from latitude, then
        // slightly corrects the radius and angle in polar form; for example, lat 39.9 and lng
        // 116.4 give y 39.894 and x 116.3935 before the corrections.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * ANGLE_CONST);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * ANGLE_CONST);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        double[] location = new double[2];
        // The result array holds latitude first and longitude second, the reverse of the x/y order
        // used in the math.
        location[0] = gg_lat;
        location[1] = gg_lng;
        return location;
    }

    //判断地图是否安装
    public static boolean isAppInstalled(String packagename) {
        // Only the existence of the path is checked; the package manager is not queried.
        File file = new File("/data/data/" + packagename);
        return file.exists();
    }

    /*当处于 Popuwindows 处于展示状态时，back键 消失*/
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // The popup's dismiss listener also restores opacity, so this sets the same value a
            // second time.
            setWindowAlpha(1f);
        } else {
            super.onBackPressed();
        }
    }

    /*设置窗口透明度*/
    public void setWindowAlpha(float alpha) {
        // Alpha applies to the whole activity window: 0.2 while the popup is up, and 1 otherwise.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
