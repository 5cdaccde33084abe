/*
 * Plans routes between the user's position and a shop with the Baidu route-plan search and shows
 * them in one of four pager fragments. onCreate reads both coordinates and the shop address from
 * the launching intent and builds the start and end plan nodes. initViews then wires the tabs and
 * sends a first transit search. Tab clicks highlight a tab, move the pager and start that mode's
 * search, while the reverse button swaps the nodes and repeats the current page's search. Each
 * result callback hides the progress bar and, on success, builds formatted route beans for that
 * mode's fragment.
 */
package dywl.baidu.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import dywl.baidu.map.adapter.RoutePagerAdapter;
import dywl.baidu.map.bean.BikingRouteBean;
import dywl.baidu.map.bean.DrivingRouteBean;
import dywl.baidu.map.bean.TransitBean;
import dywl.baidu.map.bean.WalkingRouteBean;
import dywl.baidu.map.fragment.BikeFragment;
import dywl.baidu.map.fragment.DrivingFragment;
import dywl.baidu.map.fragment.TransitFragment;
import dywl.baidu.map.fragment.WalkFragment;
import dywl.baidu.map.widget.NoScrollViewPager;
import groupbuy.dywl.com.myapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the back, reverse and four tab views, its own map-click
 * listener and its own route-plan listener, so every search this screen sends reports back to one
 * of this instance's callbacks.
 */
public class CheckWayActivity extends AppCompatActivity implements View.OnClickListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

    public static String LOG_TAG = "养乐多";
    ImageView leftIcon;
    ImageView rightIcon;
    ImageView topIcon;
    ImageView bottomIcon;
    /**
     * Map view whose lifecycle is forwarded from onResume, onPause and onDestroy; baiduMap is
     * taken from it in onCreate.
     */
    private MapView mapView;
    private LinearLayout walkLayout;
    private LinearLayout busLayout;
    private LinearLayout carLayout;
    private LinearLayout bikeLayout;
    private TextView emptyView;
    private ImageView walkIcon;
    private ImageView busIcon;
    private ImageView carIcon;
    private ImageView bikeIcon;
    private ImageView reverseButton;

    private ProgressBar progressBar;

    private ImageView backButton;
    //获得的百度地图
    private BaiduMap baiduMap;

    /**
     * One search client is reused for all four travel modes; its results come back through this
     * activity's listener methods, and it is destroyed in onDestroy.
     */
    RoutePlanSearch routePlanSearch;
    private TextView myAddrView;
    private TextView shopAddrView;
    /**
     * Start and end of every search; the reverse button swaps these two, while myLatLng and
     * shopLatLng keep the coordinates read from the intent.
     */
    PlanNode startNode;
    PlanNode endNode;
    LatLng myLatLng;
    LatLng shopLatLng;
    private double shopLat;
    private double shopLng;
    private double myLat;
    private double myLng;
    /**
     * Pager pages in a fixed order: index 0 transit, 1 driving, 2 biking, 3 walking. The position
     * switch in onClick and each tab's setCurrentItem call depend on this order.
     */
    List<Fragment> fragments;
    int requestNum;

    private NoScrollViewPager viewPager;

    private View walkBottom;
    private View busBottom;
    private View carBottom;
    private View bikeBottom;
    private TransitFragment transitFragment;
    private WalkFragment walkingFragment;
    private BikeFragment bikingFragment;
    private DrivingFragment drivingFragment;
    /**
     * Only the tab click cases assign this, so after the initial transit search from initViews it
     * stays -1 until a tab is tapped.
     */
    int selectedMode = -1;//1>>驾车 2->>公交 3->>步行 4->>骑行
    /**
     * Each of these keeps a mode's result when its search returns more than one route line;
     * drivingResult is also assigned by showDrivingRoutes for any route count.
     */
    WalkingRouteResult walkingResult = null;
    BikingRouteResult bikingResult = null;
    TransitRouteResult transitResult = null;
    DrivingRouteResult drivingResult = null;
    RouteOverlay routeHolder = null;
    RouteLine routeLine = null;
    boolean routeSelected = false;
    private boolean isRouting = false;
    /**
     * Reassigned for each route inside showDrivingRoutes, so after that method returns it holds
     * the steps of the last driving route line.
     */
    private List<DrivingRouteLine.DrivingStep> drivingSteps;
    /**
     * Replaced in onCreate by the current city from GreenDaoHelper; only transit searches pass a
     * city to the planner.
     */
    private String city ="武汉";
    /**
     * Replaced in onCreate by the shop_addr intent extra, which getStringExtra returns as null
     * when absent, and shown as the destination label.
     */
    private String shopAddr="火火火星";



    /**
     * Reads the endpoints and city, registers this activity as the search listener and map-click
     * listener, builds the plan nodes from coordinates and then calls initViews, which sends the
     * first search.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkway);
        Log.i(LOG_TAG, "onCreate: ----查询路线啊   啊");
        //初始化地图
        mapView = (MapView) findViewById(R.id.map);
        // The map is taken from the view inflated by setContentView above, so the layout must be
        // set first.
        baiduMap = mapView.getMap();


        //初始化数据..
        routePlanSearch = RoutePlanSearch.newInstance();
        // The listener is registered before any search is sent, so the first result from initViews
        // has a receiver.
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        baiduMap.setOnMapClickListener(this);
        // Coordinates arrive as intent extras and fall back to 0.0, so a caller that omits them
        // gets a node at latitude and longitude zero.
        shopLat = getIntent().getDoubleExtra("shopLat", 0.);
        shopLng = getIntent().getDoubleExtra("shopLng", 0.);
        myLat = getIntent().getDoubleExtra("myLat", 0.);
        myLng = getIntent().getDoubleExtra("myLng", 0.);
        shopAddr = getIntent().getStringExtra("shop_addr");
        // Transit planning is scoped to a city, and this cached current city is the one passed by
        // every transit search here.
        city = GreenDaoHelper.getInstance().getCurrentCityInfo().getCity();
        myLatLng = new LatLng(myLat, myLng);
        shopLatLng = new LatLng(shopLat, shopLng);
        requestNum = getIntent().getIntExtra("num", 0);

        // Nodes are built from coordinates rather than names, so each search routes between the
        // two exact points.
        startNode = PlanNode.withLocation(myLatLng);
        endNode = PlanNode.withLocation(shopLatLng);

        // initViews sends the first search with startNode and endNode, so both must be built
        // before this call.
        initViews();

    }

    /**
     * Looks up the views and registers click handlers, builds the pager with its four fragments,
     * then selects the transit page and bus tab and sends the transit search with the progress bar
     * shown.
     */
    private void initViews() {


        walkLayout = (LinearLayout) findViewById(R.id.walk_ll);
        busLayout = (LinearLayout) findViewById(R.id.bus_ll);
        carLayout = (LinearLayout) findViewById(R.id.car_ll);
        bikeLayout = (LinearLayout) findViewById(R.id.bike_ll);
        emptyView = (TextView) findViewById(R.id.empty);
        walkIcon = (ImageView) findViewById(R.id.walk);
        busIcon = (ImageView) findViewById(R.id.bus);
        carIcon = (ImageView) findViewById(R.id.car);
        bikeIcon = (ImageView) findViewById(R.id.bike);
        reverseButton = (ImageView) findViewById(R.id.reverse);
        reverseButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        myAddrView = (TextView) findViewById(R.id.my_addr);
        shopAddrView = (TextView) findViewById(R.id.shop_addr);
        // The start label is a fixed text for the user's position; the reverse button later swaps
        // these two label texts along with the nodes.
        myAddrView.setText("我的位置");
        shopAddrView.setText(shopAddr);

        viewPager = (NoScrollViewPager) findViewById(R.id.vp);

        // Pages change only through setCurrentItem from the tabs and reverse logic, so swiping
        // between them is turned off.
        viewPager.setNoScroll(true);
        fragments = new ArrayList();


        transitFragment = new TransitFragment();
        walkingFragment = new WalkFragment();
        bikingFragment = new BikeFragment();
        drivingFragment = new DrivingFragment();


        // Add order sets each fragment's pager index; reordering these requires matching changes
        // to every setCurrentItem call and to the position switch in onClick.
        fragments.add(transitFragment);
        fragments.add(drivingFragment);
        fragments.add(bikingFragment);

        fragments.add(walkingFragment);

        viewPager.setAdapter(new RoutePagerAdapter(getSupportFragmentManager(), fragments));

        walkBottom = findViewById(R.id.walk_bottom);
        busBottom = findViewById(R.id.bus_bottom);
        carBottom = findViewById(R.id.car_bottom);
        bikeBottom = findViewById(R.id.bike_bottom);

        walkLayout.setOnClickListener(this);
        busLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        bikeLayout.setOnClickListener(this);

        // Page 0 is the transit fragment, so the first screen pairs the transit page, the bus tab
        // highlight and a transit search.
        viewPager.setCurrentItem(0);
        switchTab(busIcon);
        routePlanSearch.transitSearch((new TransitRoutePlanOption())
                .from(startNode)
                .city(city)
                .to(endNode));
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is not tied to the activity lifecycle by itself, so resume and pause are
        // forwarded here.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before super, mirroring onResume, which resumes it after super.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The search client and then the map view are released before the activity itself is torn
        // down.
        routePlanSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Dispatches by view id: back finishes the screen, reverse swaps the endpoints and repeats the
     * current page's search, and each tab case pairs a tab highlight, a pager index and a search
     * type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reverse:
                // The destination text is saved before it is overwritten so the two labels can be
                // exchanged; two reverses in a row return both labels and both nodes to their
                // starting state.
                String temp = shopAddrView.getText().toString();
                PlanNode swap = startNode;
                startNode = endNode;
                endNode = swap;
                shopAddrView.setText(myAddrView.getText());
                myAddrView.setText(temp);
                // The visible page picks which mode to repeat, so a reverse on page 1 sends a
                // driving search from the old end to the old start.
                int position = viewPager.getCurrentItem();
                progressBar.setVisibility(View.VISIBLE);
                switch (position) {


                    // Transit is the only mode that passes the city; the other three send just the
                    // two nodes.
                    case 0:
                        //公交路线
                        routePlanSearch.transitSearch((new TransitRoutePlanOption())
                                .from(startNode)
                                .city(city)
                                .to(endNode));
                        break;
                    case 1:
                        //开车路线
                        routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                                .from(startNode)
                                .to(endNode));
                        break;

                    case 2:

                        //骑行路线
                        routePlanSearch.bikingSearch((new BikingRoutePlanOption())
                                .from(startNode)
                                .to(endNode));
                        break;
                    case 3:
                        //步行路线
                        routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                                .from(startNode)
                                .to(endNode));
                        break;
                }


                break;
            // The pager index set here must match the fragment order from initViews: 0 for
            // transit, 1 for driving, 2 for biking and 3 for walking.
            case R.id.bus_ll:
                switchTab(busIcon);
                viewPager.setCurrentItem(0);
                routePlanSearch.transitSearch((new TransitRoutePlanOption())
                        .from(startNode)
                        .city(city)
                        .to(endNode));
                selectedMode = 2;
                break;
            case R.id.car_ll:
                switchTab(carIcon);
                progressBar.setVisibility(View.VISIBLE);
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                        .from(startNode)
                        .to(endNode)
                );
                viewPager.setCurrentItem(1);
                selectedMode = 1;
                break;
            case R.id.bike_ll:
                switchTab(bikeIcon);
                progressBar.setVisibility(View.VISIBLE);
                routePlanSearch.bikingSearch(new BikingRoutePlanOption()
                        .from(startNode)
                        .to(endNode)
                );
                viewPager.setCurrentItem(2);
                selectedMode = 4;
                break;

            case R.id.walk_ll:
                switchTab(walkIcon);
                viewPager.setCurrentItem(3);
                routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                        .from(startNode)
                        .to(endNode));
                progressBar.setVisibility(View.VISIBLE);
                selectedMode = 3;
                break;

        }
    }


    /**
     * Resets all four icons to their gray image and hides all four underline views, then
     * highlights only the tab whose icon id matches, so exactly one tab looks selected when a tab
     * icon is passed.
     */
    public void switchTab(ImageView image) {

        walkIcon.setImageResource(R.mipmap.walk_gray);
        busIcon.setImageResource(R.mipmap.bus_gray);
        carIcon.setImageResource(R.mipmap.car_gray);
        bikeIcon.setImageResource(R.mipmap.bike_gray);

        walkBottom.setVisibility(View.INVISIBLE);
        busBottom.setVisibility(View.INVISIBLE);
        carBottom.setVisibility(View.INVISIBLE);
        bikeBottom.setVisibility(View.INVISIBLE);

        // Selection is matched on the view id, so the argument must be one of the four tab icon
        // fields; any other view leaves every tab gray.
        switch (image.getId()) {


            case R.id.bus:
                busIcon.setImageResource(R.mipmap.bus_red);
                busBottom.setVisibility(View.VISIBLE);

                break;
            case R.id.car:
                carIcon.setImageResource(R.mipmap.car_red);
                carBottom.setVisibility(View.VISIBLE);

                break;

            case R.id.bike:
                bikeIcon.setImageResource(R.mipmap.bike_red);
                bikeBottom.setVisibility(View.VISIBLE);
                break;
            case R.id.walk:
                walkIcon.setImageResource(R.mipmap.walk_red);
                walkBottom.setVisibility(View.VISIBLE);

                break;
        }
    }

    //接口回调  步行路线
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // The spinner is hidden first so it stops whatever the result turns out to be.
        progressBar.setVisibility(View.GONE);
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {

        }
        // An ambiguous start or end address gets a modal notice with a single dismiss button
        // instead of any route list.
        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            emptyView.setVisibility(View.GONE);

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("提示");
            builder1.setMessage("检索地址有歧义，请重新设置。\n"
                    + "可通过getSuggestAddrInfo()接口获得建议查询信息");
            builder1.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder1.create();
            alertDialog.show();


        }
        // Only a successful search reaches the route display; with more than one route the result
        // is also kept in walkingResult.
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            emptyView.setVisibility(View.GONE);
            if (walkingRouteResult.getRouteLines().size() > 1) {
                walkingResult = walkingRouteResult;

                showWalkingRoutes(walkingRouteResult);
            } else if (walkingRouteResult.getRouteLines().size() == 1) {
                showWalkingRoutes(walkingRouteResult);
                List<String> walkStrings = new ArrayList();
                List<WalkingRouteLine.WalkingStep> walkingSteps = walkingRouteResult.getRouteLines().get(0).getAllStep();
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < walkingSteps.size(); j++) {
                    walkStrings.add(walkingSteps.get(j).getInstructions());
                    sb.append(walkingSteps.get(j).getInstructions());
                }
                Log.i(LOG_TAG + "只有一种步行路线", sb.toString());
            } else {
                // Zero route lines end here with only a log entry; the fragment keeps whatever it
                // showed before.
                Log.d("route result", "结果数<0");
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        progressBar.setVisibility(View.GONE);

        // Any non-success result shows the empty-state text; the ambiguous and success branches
        // below hide it again.
        if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {

            emptyView.setVisibility(View.VISIBLE);


        }
        // For transit an ambiguous address only hides the empty view; no dialog is shown.
        if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            emptyView.setVisibility(View.GONE);

        } else if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            emptyView.setVisibility(View.GONE);
            if (transitRouteResult.getRouteLines().size() > 1) {
                transitResult = transitRouteResult;

                showTransitRoutes(transitRouteResult);


            } else if (transitRouteResult.getRouteLines().size() == 1) {
                // A single route is also logged with its title, distance, duration and starting
                // node.
                showTransitRoutes(transitRouteResult);
                for (int i = 0; i < transitRouteResult.getRouteLines().size(); i++) {
                    Log.i("获取到路线规划", transitRouteResult.getRouteLines().get(i).getTitle() + "<>" + transitRouteResult.getRouteLines().get(i).getDistance() + "<>" + transitRouteResult.getRouteLines().get(i).getDuration() + "<>" + transitRouteResult.getRouteLines().get(i).getStarting());
                }
            } else {
                Log.d("route result", "结果数<0");
            }
        }
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Turns each transit route line into a TransitBean with readable distance and duration, a path
     * made from the ride stop names and a summed walking distance parsed from the step
     * instructions, then hands the list to the transit fragment and logs a per-route summary.
     */
    private void showTransitRoutes(TransitRouteResult transitRouteResult) {

        // Index i holds route i's ride names, the first plain and later ones with a leading dash;
        // walkDistances is filled in the same route order so the summary log can read both with
        // one index.
        List<List<String>> movingStopNames = new ArrayList<>();//乘坐
        List<String> walkDistances = new ArrayList<>();
        List<TransitBean> transitBeens = new ArrayList<>();


        for (int i = 0; i < transitRouteResult.getRouteLines().size(); i++) {
            TransitBean transitBean = new TransitBean();
            transitBean.setPath("路线 " + (i));
            transitBean.setRouteLine(transitRouteResult.getRouteLines().get(i));
            Log.i(LOG_TAG + "公交线路基本信息", "(title)<" + transitRouteResult.getRouteLines().get(i).getTitle() + ">" + "  " +
                    "|(距离)<" + transitRouteResult.getRouteLines().get(i).getDistance() + ">" +
                    "(时间)<" + transitRouteResult.getRouteLines().get(i).getDuration() + ">");
            // Distance is in meters: under 1000 it prints as meters, otherwise as kilometers with
            // two truncated decimals, so 12345 gives 12, then 345/100 = 3 and 45/10 = 4, i.e.
            // 12.34 km, and 1005 gives 1.00 km.
            int lineDis = transitRouteResult.getRouteLines().get(i).getDistance();
            if (lineDis / 1000 == 0) {
                transitBean.setDistance("" + lineDis + "米");
            } else {
                int km = lineDis / 1000;

                transitBean.setDistance("" + km + "." + (lineDis % 1000) / 100
                        + (lineDis % 1000) % 100 / 10 + "公里");
            }
            // Under an hour this prints whole minutes, otherwise hours plus leftover minutes, so
            // 3725 s gives 1 hour 2 minutes and 59 s gives 0 minutes.
            int lineDur = transitRouteResult.getRouteLines().get(i).getDuration();
            // 秒计算
            if (lineDur / 3600 == 0) {
                transitBean.setDuration("" + lineDur / 60 + "分钟");
            } else {
                int h = lineDur / 3600;
                transitBean.setDuration("" + h + "小时" + lineDur % 3600 / 60 + "分钟");
            }
            // Running total in meters of all walk steps on this route.
            int walkDistance = 0;
            List<TransitRouteLine.TransitStep> allStep = transitRouteResult.getRouteLines().get(i).getAllStep();
            transitBean.setAllStep(allStep);
            movingStopNames.add(new ArrayList<String>());
            String movingLocation = "";
            for (int j = 0; j < allStep.size(); j++) {
                //查看提交结果
                Log.i("获取公交信息", allStep.get(j).getInstructions() + ":::==");
                // Ride steps start with a two-character ride prefix, so every stop name is cut
                // from index 2, just after it.
                if (allStep.get(j).getInstructions().startsWith("乘坐")) {
                    String stopName = "";
                    // When a comma follows an opening parenthesis and a closing one exists, the
                    // name runs through the closing parenthesis, so ride L(A-B),... yields L(A-B);
                    // otherwise it ends at the first comma, so ride L,... yields L.
                    if (allStep.get(j).getInstructions().indexOf(",") > allStep.get(j).getInstructions().indexOf("(") && allStep.get(j).getInstructions().contains(")")) {
                        stopName = allStep.get(j).getInstructions().substring(2, allStep.get(j).getInstructions().indexOf(")") + 1);
                    } else {
                        stopName = allStep.get(j).getInstructions().substring(2, allStep.get(j).getInstructions().indexOf(","));
                    }
                    // The first name on a route is stored without a separator, and a later name is
                    // appended with a leading dash, so rides on L1 then L2 build the path L1-L2.
                    if (movingStopNames.get(i).size() == 0) {
                        movingStopNames.get(i).add(stopName);
                        movingLocation = movingLocation + stopName;
                    }

                    if (!movingStopNames.get(i).contains(stopName)) {
                        movingStopNames.get(i).add("-" + stopName);
                        movingLocation = movingLocation + "-" + stopName;
                    }

                }
                // Rewritten after every step with the names gathered so far, so the numbered label
                // set above is replaced on the first step and a route ends with its full joined
                // path, or an empty one if it has no ride step.
                transitBean.setPath(movingLocation);
                //步行里程需要截取
                if (allStep.get(j).getInstructions().startsWith("步行")) {
                    // Walk steps carry the meter count between the two-character walk prefix and
                    // the meter character, so a step reading walk 350 m adds 350; parseInt throws
                    // if that span is not a plain integer.
                    int dis = Integer.parseInt(allStep.get(j).getInstructions().substring(2, allStep.get(j).getInstructions().indexOf("米")));
                    walkDistance = dis + walkDistance;
                }
            }
            // The same walking text goes to the summary list and onto the bean as its display
            // string.
            walkDistances.add("步行" + walkDistance + "米");
            transitBean.setWalkDistance("步行" + walkDistance + "米");
            transitBeens.add(transitBean);
        }
        Log.i(LOG_TAG + "公交线路为什么空:::", transitBeens.size() + "");
        transitFragment.setTransitRoutes(transitBeens);
        StringBuilder sb = new StringBuilder();
        // Summary log: each route's stop names, then its walking distance and a newline after the
        // last name; a route with no ride step adds only its heading.
        for (int i = 0; i < movingStopNames.size(); i++) {
            sb.append("路线" + i);
            for (int j = 0; j < movingStopNames.get(i).size(); j++) {
                sb.append(movingStopNames.get(i).get(j));
                if (j == movingStopNames.get(i).size() - 1) {
                    sb.append(walkDistances.get(i));
                    sb.append("\n");
                }
            }
        }
        Log.i(LOG_TAG + "sb路线", sb.toString());


    }

    //车辆的路线
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult driveRouteResult) {
        progressBar.setVisibility(View.GONE);

        if (driveRouteResult == null || driveRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {

        }
        // For driving, as for transit, an ambiguous address only hides the empty view and shows no
        // dialog.
        if (driveRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            emptyView.setVisibility(View.GONE);

        } else if (driveRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            emptyView.setVisibility(View.GONE);
            if (driveRouteResult.getRouteLines().size() > 1) {
                drivingResult = driveRouteResult;

                showDrivingRoutes(driveRouteResult);


            } else if (driveRouteResult.getRouteLines().size() == 1) {
                // A single route's step instructions are also collected and logged on one line.
                showDrivingRoutes(driveRouteResult);
                List<String> busStrings = new ArrayList();
                for (int j = 0; j < driveRouteResult.getRouteLines().get(0).getAllStep().size(); j++) {
                    busStrings.add(driveRouteResult.getRouteLines().get(0).getAllStep().get(j).getInstructions());
                }
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < busStrings.size(); k++) {
                    sb.append(busStrings.get(k));
                }
                Log.i(LOG_TAG + "只有一条驾车路线", sb.toString());
            } else {
                Log.d("route result", "结果数<0");
            }
        }

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    /**
     * Stores the result, builds one DrivingRouteBean per route line with a one-based label,
     * formatted distance and duration, the line and its steps, pushes the list to the driving
     * fragment and logs each route's instructions.
     */
    private void showDrivingRoutes(DrivingRouteResult driveRouteResult) {
        this.drivingResult = driveRouteResult;
        List<DrivingRouteLine> drivingRouteLines = driveRouteResult.getRouteLines();
        List<List<String>> lists = new ArrayList<>();
        List<DrivingRouteBean> driveBeens = new ArrayList<>();
        for (int i = 0; i < drivingRouteLines.size(); i++) {
            lists.add(new ArrayList<String>());
            // Assigned to the shared field for this route; the bean below keeps a reference to the
            // same step list.
            drivingSteps = drivingRouteLines.get(i).getAllStep();

            DrivingRouteBean driveBean = new DrivingRouteBean();
            // Labels here are one-based, so the first route is numbered 1.
            driveBean.setPath("路线 " + (i + 1));
            int distance = drivingRouteLines.get(i).getDistance();
            int duration = drivingRouteLines.get(i).getDuration();
            // Same meter formatting as the transit list: 2500 gives 2, then 500/100 = 5 and 0/10 =
            // 0, i.e. 2.50 km, while 980 stays as 980 meters.
            if (distance / 1000 == 0) {
                driveBean.setDistance("" + distance + "米");
            } else {
                int km = distance / 1000;
                driveBean.setDistance("" + km + "." + (distance % 1000) / 100
                        + (distance % 1000) % 100 / 10 + "公里");
            }
            // 5400 seconds is at least an hour, so it prints 1 hour and 1800/60 = 30 minutes.
            if (duration / 3600 == 0) {
                driveBean.setDuration("" + (duration / 60) + "分钟");
            } else {
                driveBean.setDuration("" + (duration / 3600) + "小时" + duration % 3600 / 60 + "分钟");
            }
            driveBean.setRouteLine(drivingRouteLines.get(i));
            driveBean.setAllStep(drivingSteps);
            driveBeens.add(driveBean);
            // Each step logs its entrance instruction and entrance node title and uid, and its
            // main instruction is kept for the summary below.
            for (int j = 0; j < drivingSteps.size(); j++) {
                //查看提交结果
                Log.i(LOG_TAG + "-------", drivingSteps.get(j).getEntranceInstructions() + "()" + drivingSteps.get(j).getEntrance().getTitle() + drivingSteps.get(j).getEntrance().getUid());
                String instr = drivingSteps.get(j).getInstructions();
                lists.get(i).add(instr);


            }
        }

        drivingFragment.setDrivingRoutes(driveBeens);

        StringBuilder sb = new StringBuilder();
        // Each route's instructions are joined on one line ending in a newline; a route with no
        // steps adds only its heading.
        for (int i = 0; i < lists.size(); i++) {
            sb.append("驾车路线" + i + ":");
            for (int j = 0; j < lists.get(i).size(); j++) {
                sb.append(lists.get(i).get(j));
                if (j == lists.get(i).size() - 1) {
                    sb.append("\n");
                }
            }

        }
        Log.i(LOG_TAG + "驾车路线:", sb.toString());
    }

    //骑行路线.
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikeRouteResult) {
        progressBar.setVisibility(View.GONE);

        if (bikeRouteResult == null || bikeRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {

        }
        // As with walking, an ambiguous address gets a modal notice with a single dismiss button.
        if (bikeRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            emptyView.setVisibility(View.GONE);

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("提示");
            builder1.setMessage("检索地址有歧义，请重新设置。\n"
                    + "可通过getSuggestAddrInfo()接口获得建议查询信息");
            builder1.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder1.create();
            alertDialog.show();

        } else if (bikeRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            emptyView.setVisibility(View.GONE);

            if (bikeRouteResult.getRouteLines().size() > 1) {
                bikingResult = bikeRouteResult;

                showBikingRoutes(bikeRouteResult);


            } else if (bikeRouteResult.getRouteLines().size() == 1) {
                // A single route is shown, its instructions are logged on one line, and its line
                // is kept in routeLine.
                showBikingRoutes(bikeRouteResult);
                BikingRouteLine bikingRouteLine = bikeRouteResult.getRouteLines().get(0);
                StringBuilder bikeStrings = new StringBuilder();

                for (int i = 0; i < bikingRouteLine.getAllStep().size(); i++) {

                    bikeStrings.append(bikingRouteLine.getAllStep().get(i).getInstructions());

                }
                Log.i(LOG_TAG + "只有一条骑行路线", bikeStrings.toString());
                routeLine = bikeRouteResult.getRouteLines().get(0);


            } else {
                Log.d("route result", "结果数<0");
            }
        }
    }

    /**
     * Builds one BikingRouteBean per biking route line with a one-based label, formatted distance
     * and duration, the line and its steps, passes the list to the bike fragment and logs all
     * instructions.
     */
    private void showBikingRoutes(BikingRouteResult bikeRouteResult) {
        List<BikingRouteLine> bikingRouteLines = bikeRouteResult.getRouteLines();

        List<List<String>> lists = new ArrayList<>();
        List<BikingRouteBean> bikeBeens = new ArrayList<>();
        for (int i = 0; i < bikingRouteLines.size(); i++) {
            List<BikingRouteLine.BikingStep> bikingSteps = bikingRouteLines.get(i).getAllStep();

            BikingRouteBean bikeBean = new BikingRouteBean();
            bikeBean.setPath("路线 " + (i + 1));
            int duration = bikingRouteLines.get(i).getDuration();
            int distance = bikingRouteLines.get(i).getDistance();
            // Distance and duration use the same meter and second formatting as the other modes,
            // e.g. 1500 gives 1.50 km and 600 s gives 10 minutes.
            if (distance / 1000 == 0) {
                bikeBean.setDistance(distance + "米");
            } else {
                bikeBean.setDistance("" + (distance / 1000) + "." + (distance % 1000) / 100 + (distance % 1000) % 100 / 10 + "公里");

            }
            if (duration / 3600 == 0) {
                bikeBean.setDuration("" + (duration / 60) + "分钟");
            } else {
                bikeBean.setDuration("" + (duration / 3600) + "小时" + duration % 3600 / 60 + "分钟");
            }
            bikeBean.setRouteLine(bikingRouteLines.get(i));
            bikeBean.setAllStep(bikingSteps);
            lists.add(new ArrayList<String>());
            for (int j = 0; j < bikingSteps.size(); j++) {
                //查看提交结果
                String rr = bikingSteps.get(j).getInstructions();
                lists.get(i).add(rr);
            }
            bikeBeens.add(bikeBean);
        }
        // Reads the first bean, so at least one route line is needed; both callers reach this
        // method only when there are one or more.
        Log.i(LOG_TAG + "为什么骑行不显示", bikeBeens.size() + "" + bikeBeens.get(0).getDuration());
        bikingFragment.setBikeRoutes(bikeBeens);
        StringBuilder sb = new StringBuilder();
        // Unlike the driving log, routes here are concatenated with no newline between them.
        for (int i = 0; i < lists.size(); i++) {
            sb.append("骑行路线" + i + ":");
            for (int j = 0; j < lists.get(i).size(); j++) {
                sb.append(lists.get(i).get(j));
            }
        }
        Log.i(LOG_TAG + "骑行路线", sb.toString());

    }


    /**
     * Any tap on the map closes an open info window.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        baiduMap.hideInfoWindow();
    }

    /**
     * Returning false leaves point-of-interest taps unhandled by this listener.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }


    /**
     * Builds one WalkingRouteBean per walking route line with formatted distance and duration, a
     * one-based label, the line and its steps, and passes the list to the walk fragment before
     * logging the instructions.
     */
    private void showWalkingRoutes(WalkingRouteResult walkingRouteResult) {

        List<WalkingRouteLine> walkingRouteLines = walkingRouteResult.getRouteLines();

        List<List<String>> walkInstructs = new ArrayList<>();
        List<WalkingRouteBean> walkingRouteBeans = new ArrayList<>();
        for (int i = 0; i < walkingRouteLines.size(); i++) {
            walkInstructs.add(new ArrayList<String>());
            List<WalkingRouteLine.WalkingStep> walkingSteps = walkingRouteLines.get(i).getAllStep();
            walkInstructs.add(new ArrayList<String>());
            List<String> roadName = new ArrayList<String>();
            WalkingRouteBean walkingRouteBean = new WalkingRouteBean();
            int duration = walkingRouteLines.get(i).getDuration();
            int distance = walkingRouteLines.get(i).getDistance();
            // Same formatting as the other modes: 800 gives 800 meters, 1500 gives 1.50 km, and
            // 4000 s gives 1 hour 6 minutes.
            if (distance / 1000 == 0) {
                walkingRouteBean.setDistance(distance + "米");
            } else {
                walkingRouteBean.setDistance("" + (distance / 1000) + "." + (distance % 1000) / 100 + (distance % 1000) % 100 / 10 + "公里");

            }
            if (duration / 3600 == 0) {
                walkingRouteBean.setDuration("" + (duration / 60) + "分钟");
            } else {
                walkingRouteBean.setDuration("" + (duration / 3600) + "小时" + duration % 3600 / 60 + "分钟");
            }
            walkingRouteBean.setRouteLine(walkingRouteLines.get(i));
            walkingRouteBean.setPath("路线 " + (i + 1));
            walkingRouteBean.setAllStep(walkingSteps);
            walkingRouteBeans.add(walkingRouteBean);
            Log.i(LOG_TAG + "为什么没有显示啊",walkingRouteBeans.size()+walkingRouteBean.getPath()+walkingRouteBean.getDuration()+walkingRouteBean.getDistance());

            Log.i(LOG_TAG + "获取到步行路线规划", walkingRouteResult.getRouteLines().get(i).getTitle() + "<>" + walkingRouteResult.getRouteLines().get(i).getDistance() + "<>" + walkingRouteResult.getRouteLines().get(i).getDuration() + "<>");
            for (int j = 0; j < walkingSteps.size(); j++) {
                //查看提交结果
                walkInstructs.get(i).add("instr:<" + walkingSteps.get(j).getInstructions() + ">");

                if (walkingSteps.get(j).getInstructions().startsWith("沿")) {
                    String road = walkingSteps.get(j).getInstructions().substring(1, walkingSteps.get(j).getInstructions().indexOf("走"));
                    if (!roadName.contains(road)) {

                        roadName.add(road);

                    }
                }
            }

        }
        // The fragment receives the beans in the order the search returned the route lines.
        walkingFragment.setWalkRoutes(walkingRouteBeans);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < walkInstructs.size(); i++) {
            sb.append("步行线路" + i + ":");
            for (int j = 0; j < walkInstructs.get(i).size(); j++) {
                sb.append(walkInstructs.get(i).get(j));
                if (j == walkInstructs.get(i).size() - 1) {
                    sb.append("\n");
                }
            }

        }
        Log.i(LOG_TAG + "步行线路:", sb.toString());
    }
}
