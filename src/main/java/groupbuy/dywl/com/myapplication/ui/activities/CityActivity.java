/*
 * Lets the user pick a city or one of its districts and hands the choice back to the caller
 * through setResult(1, intent), with the name, id and coordinates in extras such as intent_data,
 * intent_id, latitude and longitude. Startup builds a scrolling header of grids above an indexed
 * city list, reads the caller's extras, and starts a location fix when no usable location was
 * passed in. It then requests the server city list. The network response and the location callback
 * can arrive in either order, and both write the shared fields cityName, cityId, latitude and
 * longitude and persist the current city through GreenDaoHelper. The search box filters the
 * top-level list into searchResults, which the row click handler then indexes into.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.json.JsonUtil;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CountyAdapter;
import groupbuy.dywl.com.myapplication.adapter.HotCityAdapter;
import groupbuy.dywl.com.myapplication.adapter.LastVisitCityAdapter;
import groupbuy.dywl.com.myapplication.adapter.CityListAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.PinyinUtils;
import groupbuy.dywl.com.myapplication.common.utils.CityComparator;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.common.utils.LocationHelper;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener3;
import groupbuy.dywl.com.myapplication.model.bean.CityListBean;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;
import groupbuy.dywl.com.myapplication.model.entiy.LastVisitCityEntity;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own search-box TextWatcher, as the click listener for the back button and the
 * district toggle, and as the OnItemClickListener3 that CityListAdapter calls for row taps.
 */
public class CityActivity extends BaseActivity implements TextWatcher, View.OnClickListener, OnItemClickListener3 {
    private LinearLayout backLayout;
    private GridView countyGridView;
    private ImageView countyArrowImage;
    private CountyAdapter countyAdapter;
    private HotCityAdapter hotCityAdapter;
    private CityListAdapter cityListAdapter;
    private WindowManager windowManager;
    private TextView floatingPositionView;
    private GridView lastCityGridView;
    private LastVisitCityAdapter lastCityAdapter;
    private SideBar sideBar;
    private ListView cityListView;
    private EditText searchEditText;
    private LinearLayout topLayout;
    private LinearLayout headLayout;
    private TextView allCityTextView;
    private GridView hotCityGridView;
    private LinearLayout hotCityLayout;
    private RelativeLayout countyLayout;
    /**
     * Backing list of the district grid: the parent city is inserted at index 0 and the entries
     * whose PID equals that city's id follow it; rebuilt by updateCountyList.
     */
    private List<CityListEntity> displayedCities;
    /**
     * Every entry of the latest successful server response, used to resolve a located city name to
     * an id.
     */
    private List<CityListEntity> allCities;
    /**
     * Null until the first text change; afterwards it is replaced with a fresh list on every
     * keystroke, and onItemClick2 reads it while a search is active.
     */
    private ArrayList<CityListEntity> searchResults;
    /**
     * Entries of type 3 only, sorted with CityComparator; this is the list the main ListView shows
     * and the one written to and read from the local cache.
     */
    private List<CityListEntity> firstCityList;    //只存放最大类的区域功能ID
    /**
     * Starts as a single placeholder entry whose name marks the fix as still in progress;
     * updateLastVisitCities replaces it once a city name is known.
     */
    private List<LastVisitCityEntity> lastVisitCities;
    private List<CityListBean.ListBean.HotCityBean> hotCities;
    /**
     * Response bean stored by the network callback; updateCountyList, refreshHotCities and the
     * district click read the district and hot-city data from it.
     */
    private CityListBean cityListBean;

    /**
     * At most one GeoCoder is kept; it is destroyed before a new one is created and again after
     * its result arrives.
     */
    private GeoCoder geoCoder;
    /**
     * cityName holds the located city name or the location-failed marker, and the coordinates are
     * kept as strings because they are passed on directly as string extras.
     */
    private String cityName, address, latitude, longitude;
    /**
     * Server id for the located city, resolved by name matching against allCities in parseCityList
     * or in the location callback; it stays null while no match has been found.
     */
    private String cityId;
    /**
     * Type passed by the caller; 4 marks the incoming selection as a district, and
     * updateCountyList rewrites it to 3 once the parent id has been found.
     */
    private int intentType;
    private String intentCityId;
    private String intentCityName;
    private String subId;
    /**
     * Last accepted location fix, forwarded in several results; it stays null if no fix has been
     * accepted.
     */
    private BDLocation location;
    /**
     * Read once in setupViews, so a login change made while this screen is open is not reflected
     * in the recent-city list.
     */
    private boolean isLoggedIn ;
    /**
     * Tracks whether the district grid is expanded; flipped by the rlCounty click.
     */
    private boolean countyExpanded;
    private LocationHelper locationHelper;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_city;
    }

    @Override
    protected void initViews() {
        setupViews();
    }

    @Override
    protected void initData() {
        // loadIntentData writes to allCityTextView and to the grids, so it depends on setupViews
        // having already run from initViews.
        loadIntentData();
    }

    @Override
    protected void registerViewEvent() {

    }

    /******************************** 视图和数据 ******************************************/
    private void setupViews() {
        // A missing stored user counts as logged out; otherwise the stored user's own login flag
        // decides.
        isLoggedIn=GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? false : GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
        // Inflated without a parent and added as a list header further down, so the district,
        // recent and hot grids scroll together with the city list.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_view, null);
        countyGridView = (GridView) headView.findViewById(R.id.gridView);
        lastCityGridView = (GridView) headView.findViewById(R.id.gridLastCity);
        hotCityGridView = (GridView) headView.findViewById(R.id.gridHotCity);
        topLayout = (LinearLayout) headView.findViewById(R.id.ll_top);
        headLayout = (LinearLayout) headView.findViewById(R.id.ll_head);
        hotCityLayout = (LinearLayout) headView.findViewById(R.id.ll_hotCity);
        countyLayout = (RelativeLayout) headView.findViewById(R.id.rlCounty);
        allCityTextView = (TextView) headView.findViewById(R.id.tvCityAll);
        countyArrowImage = (ImageView) headView.findViewById(R.id.ivCounty);

        backLayout = (LinearLayout) findViewById(R.id.title_left);
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(this);
        Drawable drawable = getResources().getDrawable(R.mipmap.search);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is given an
        // explicit 15dp square here.
        drawable.setBounds(0, 0, DensityUtils.dp2px(this, 15.0F), DensityUtils.dp2px(this, 15.0F));
        searchEditText.setCompoundDrawables(drawable, null, null, null);
        cityListView = (ListView) findViewById(R.id.lv_contact);
        cityListView.setVerticalScrollBarEnabled(false);
        cityListView.setFastScrollEnabled(false);
        // The header must be added before setAdapter is called later in setupCityListAdapter,
        // because older ListView versions reject addHeaderView after an adapter has been set.
        cityListView.addHeaderView(headView);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        // Floating letter bubble that the SideBar fills in while the user drags along the index;
        // it starts invisible.
        floatingPositionView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        floatingPositionView.setVisibility(View.INVISIBLE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The overlay window is neither touchable nor focusable, so touches and key input pass
        // through to the activity underneath.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // The view is attached to the WindowManager rather than to the layout, so onDestroy has to
        // remove it explicitly.
        windowManager.addView(floatingPositionView, layoutParams);
        sideBar.setTextView(floatingPositionView);

        backLayout.setOnClickListener(this);
        countyLayout.setOnClickListener(this);
        //点击搜索
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                // Only the IME search action is consumed, and it just hides the keyboard;
                // filtering already happens in afterTextChanged, and other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    isSearch = true;
                }
                return isSearch;
            }
        });
        cityListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {//点击空白处键盘降低
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        hideSoftKeyboard();
                    }
                }
                // Returning false lets the list still scroll and deliver clicks after the keyboard
                // has been dismissed.
                return false;
            }
        });
        countyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting the tapped one, so the grid highlights a single
                // district.
                for (int i = 0; i < displayedCities.size(); i++) {
                    displayedCities.get(i).setIsCkick(false);
                }
                displayedCities.get(position).setIsCkick(true);
                countyAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                // Index 0 is the parent city that updateCountyList put at the front, so its own id
                // and name are returned without any district extras.
                if (position == 0) {
                    intent.putExtra("intent_id", displayedCities.get(position).getCityID());
                    intent.putExtra("intent_data", displayedCities.get(position).getName());
                } else {
                    int i=0;
                    // Looks up the parent city's name by the tapped district's PID; there is no
                    // break, so the last match wins, and if nothing matches cityName keeps its
                    // previous value.
                    for ( i=0; i < cityListBean.list.all_city.size();i++) {
                        if (displayedCities.get(position).getPID().equals(cityListBean.list.all_city.get(i).getCityID())) {
                            cityName = cityListBean.list.all_city.get(i).getName();
                        }
                    }
                    intent.putExtra("intent_id", displayedCities.get(position).getCityID());
                    // The district id is sent twice, as intent_id and as subid, and intent_type
                    // carries the district's type.
                    intent.putExtra("subid", displayedCities.get(position).getCityID());
                    intent.putExtra("intent_type", displayedCities.get(position).getType());
                    intent.putExtra("intent_data", cityName);
                    intent.putExtra("sub", displayedCities.get(position).getName());
                }
                intent.putExtra("latitude", displayedCities.get(position).getLat());
                intent.putExtra("longitude", displayedCities.get(position).getLng());
                // This can be null when no location fix has been accepted yet.
                intent.putExtra("location", location);
                setResult(1, intent);
                finish();
            }
        });
    }

    //接受传递的意图数据
    private void loadIntentData() {
        // Incoming selection from the caller: display name, id, type (0 when absent) and district
        // id.
        intentCityName = getIntent().getStringExtra("intent_data");
        intentCityId = getIntent().getStringExtra("intent_id");
        intentType = getIntent().getIntExtra("intent_type", 0);
        subId = getIntent().getStringExtra("subid");
        if (!TextUtils.isEmpty(intentCityName)) {
            // Title rule: type-4 names are shown as they are, a name ending in 市 has that suffix
            // replaced, so 广州市 becomes 广州全城, and any other name is shown unchanged.
            if (intentType == 4) {
                allCityTextView.setText(intentCityName);
            } else if (!intentCityName.endsWith("市")) {
                allCityTextView.setText(intentCityName);
            } else {
                allCityTextView.setText(intentCityName.substring(0, intentCityName.length() - 1) + "全城");
            }
        }
        // Transparent selectors stop the default press highlight; the adapters show selection
        // through their own item state instead.
        countyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lastCityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hotCityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        String locatedCity = null;
        Parcelable p = getIntent().getParcelableExtra("location");
        // A location fix is started when none was passed in, or when the passed BDLocation has no
        // city; a Parcelable of any other type starts nothing and leaves locatedCity null.
        if (p == null) {
            startLocation();
        } else {
            if (p instanceof BDLocation) {
                locatedCity = ((BDLocation) p).getCity();
                latitude = String.valueOf(((BDLocation) p).getLatitude());
                longitude = String.valueOf(((BDLocation) p).getLongitude());
                if (TextUtils.isEmpty(locatedCity)) {
                    startLocation();
                }
            }
        }
        if (!TextUtils.isEmpty(locatedCity)) {
            // A stored city id is reused only when the stored city name equals the located one;
            // otherwise cityId stays null until the server list or the location callback resolves
            // it.
            if (GreenDaoHelper.getInstance().getCurrentCityInfo() != null && locatedCity.equals(GreenDaoHelper.getInstance().getCurrentCityInfo().getCity())) {
                cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
            }
            cityName = locatedCity;
        }


        // setupLastCityAdapter reads latitude and longitude, so it has to run after they have been
        // taken from the passed location.
        setupLastCityAdapter();
        setupHotCityAdapter();
        setupCountyAdapter();
        setupCityListAdapter();

        // The adapters and their lists must already exist at this point, because parseCityList
        // clears and fills firstCityList and allCities when the response comes back.
        requestCityList();

        setupLastCityClick();
        setupHotCityClick();
    }

    private void setupHotCityAdapter() {
        // Stays empty until refreshHotCities copies in the hot-city data from the response.
        hotCities = new ArrayList<>();
        hotCityAdapter = new HotCityAdapter(this, hotCities);
        hotCityGridView.setAdapter(hotCityAdapter);
    }

    /**
     * 最近访问的城市
     */
    private void setupLastCityAdapter() {
        // The single placeholder has an empty id; the recent-city click handler sees its
        // placeholder name and retries location instead of returning a result.
        lastVisitCities = new ArrayList<>();
        LastVisitCityEntity lastVisitCityEntity = new LastVisitCityEntity();
        lastVisitCityEntity.setName("定位中");
        lastVisitCityEntity.setCityID("");
        lastVisitCityEntity.setLat(latitude);
        lastVisitCityEntity.setLng(longitude);
        lastVisitCities.add(lastVisitCityEntity);
        lastCityAdapter = new LastVisitCityAdapter(this, lastVisitCities);
        lastCityGridView.setAdapter(lastCityAdapter);
    }

    private void setupCountyAdapter() {
        // Empty until updateCountyList fills it, which happens when the district grid is expanded
        // or a location fix arrives.
        displayedCities = new ArrayList<>();
        countyAdapter = new CountyAdapter(this, displayedCities);
        countyGridView.setAdapter(countyAdapter);
    }

    private void setupCityListAdapter() {
        allCities = new ArrayList<>();
        firstCityList = new ArrayList<>();
        // The adapter shares firstCityList by reference, so the later clear and refill in
        // parseCityList only needs notifyDataSetChanged.
        cityListAdapter = new CityListAdapter(this, this, firstCityList);//存放最大类区域
        cityListView.setAdapter(cityListAdapter);
        sideBar.setListView(cityListView);
        // The index bar stays hidden until a server response produces a non-empty top-level list.
        sideBar.setVisibility(View.GONE);//先隐藏
        // A cached top-level list is shown at once, before the network request finishes; the side
        // bar still stays hidden until that response arrives.
        if (!SystemUtils.isCollectionEmpty(GreenDaoHelper.getInstance().getFirstCityList())) {  //本地有值
            firstCityList.addAll(GreenDaoHelper.getInstance().getFirstCityList());
            cityListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 最近访问切换城市
     */
    private void setupLastCityClick() {
        lastCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first entry is checked, whatever the tapped position: while it still
                // carries the locating or failed marker, any tap restarts location and refetches
                // the list if it is still empty.
                if ("定位失败".equals(lastVisitCities.get(0).getName()) || "定位中".equals(lastVisitCities.get(0).getName())) {
                    startLocation();
                    if (SystemUtils.isCollectionEmpty(firstCityList)) {
                        requestCityList();
                    }
                } else {
                    // Entries with an empty id are shown but cannot be selected; they produce the
                    // unsupported-city message instead of a result.
                    if (!TextUtils.isEmpty(lastVisitCities.get(position).getCityID())) {
                        Intent intent = new Intent();
                        intent.putExtra("intent_data", lastVisitCities.get(position).getName());
                        intent.putExtra("intent_id", lastVisitCities.get(position).getCityID() + "");
                        intent.putExtra("latitude", lastVisitCities.get(position).getLat());
                        intent.putExtra("longitude", lastVisitCities.get(position).getLng());
                        setResult(1, intent);
                        finish();
                    } else {
                        showMessage(R.string.tip_NotSupportCity);
                    }
                }
            }
        });
    }


    private void setupHotCityClick() {
        hotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("intent_data", hotCities.get(position).name);
                // Appending "" turns the id into a String extra whatever type the bean field has.
                intent.putExtra("intent_id", hotCities.get(position).cityID + "");
                intent.putExtra("latitude", hotCities.get(position).lat);
                intent.putExtra("longitude", hotCities.get(position).lng);
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                onBackClick();
                break;
            case R.id.rlCounty:
                // Expanding rebuilds the district list first, so the grid reflects the latest
                // cityId and intentCityId; collapsing only hides it.
                if (!countyExpanded) {
                    updateCountyList();
                    countyArrowImage.setImageResource(R.mipmap.county_up);
                    countyExpanded = true;
                    countyGridView.setVisibility(View.VISIBLE);
                } else {
                    countyArrowImage.setImageResource(R.mipmap.county_down);
                    countyGridView.setVisibility(View.GONE);
                    countyExpanded = false;
                }
                break;
        }
    }

    @Override
    protected boolean onBackClick() {
        // With a current city already stored, the activity closes without setting a result here.
        if (GreenDaoHelper.getInstance().getCurrentCityInfo() != null &&   //当前城市不为空
                !TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentCityInfo().getCity())) {
            finish();
        } else if (allCities != null) {
            // Without a stored city, the located city is returned only when location did not fail
            // and an id was resolved; otherwise the user is told to choose one and the screen
            // stays open.
            if (!"定位失败".equals(cityName) && !TextUtils.isEmpty(cityId)) {
                Intent intent = new Intent();
                intent.putExtra("intent_data", cityName);
                intent.putExtra("intent_id", cityId);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("location", location);
                setResult(1, intent);
                finish();
            } else {
                showMessage(getString(R.string.tip_noneSelectedCity));
            }
        }

        // Returns true on every path.
        return true;
    }

    @Override
    public void onItemClick2(View view, int position) {
        // The row view's tag carries the row index; the position argument is used as an action
        // code, and only code 1 is handled.
        int index = (Integer) view.getTag();
        switch (position) {
            case 1:
                if (TextUtils.isEmpty(firstCityList.get(index).getCityID())) {
                    showMessage(R.string.tip_NotSupportCity);
                    break;
                }
                // The located street address is preferred over the city name when one was
                // received; it is what containsCity compares the tapped name against.
                String city = TextUtils.isEmpty(address) ? cityName : address;
                CityListEntity cityListEntity;
                // With a blank search box and no search results, the index refers to
                // firstCityList; otherwise it refers to searchResults, the list last given to the
                // adapter.
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim()) && SystemUtils.isCollectionEmpty(searchResults)) {
                    cityListEntity = firstCityList.get(index);
                } else {
                    cityListEntity = searchResults.get(index);
                }
                if (cityListEntity == null) {
                    showMessage("数据异常");
                    break;
                }
                //新区域判断
                String intentCityId = cityListEntity.getCityID();
                // The entry is returned directly, with no confirmation, when no located id exists,
                // location failed, the tapped name is contained in the located address or city, no
                // incoming city was given, the tapped name equals the incoming city, or the tapped
                // id equals the located id.
                if (TextUtils.isEmpty(cityId) || "定位失败".equals(city) ||    //当前没有城市没有城市ID
                        StringUtils.containsCity(city, cityListEntity.getName()) ||
                        TextUtils.isEmpty(this.intentCityName) ||
                        this.intentCityName.equals(cityListEntity.getName())//点击当前城市
                        ||cityId.equals(intentCityId)
                        ) {
                    Intent intent = new Intent();
                    // Type 4 is a district: its parent's id goes in intent_id, the located city
                    // name in intent_data, and the district itself in subid and sub.
                    if (cityListEntity.getType() == 4) {
                        intent.putExtra("intent_data", this.cityName);
                        intent.putExtra("intent_id", cityListEntity.getPID());
                        intent.putExtra("subid", cityListEntity.getCityID());
                        intent.putExtra("sub", cityListEntity.getName());
                    } else {
                        intent.putExtra("intent_data", cityListEntity.getName());
                        intent.putExtra("intent_id", cityListEntity.getCityID());
                    }
                    // This path sends the device's located coordinates, while the confirmed-switch
                    // path below sends the tapped entry's own lat and lng.
                    returnCityResult(intent, latitude, longitude);
                } else {
                    // Final copy so the anonymous popup listener can read the chosen entry.
                    final CityListEntity selectedEntity = cityListEntity;

                    new CommonUnforcedInteractivePopup(getCurrentActivity())
                            .setContent(String.format(getString(R.string.txt_popupSwitchCheckedCity), cityListEntity.getName()))
                            .setButtons(1,
                                    getResources().getStringArray(R.array.popup_SwitchCheckedCity), null,
                                    new BasePopup.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            // The result is built only inside the popup callback,
                                            // so nothing is returned unless the popup invokes this
                                            // listener.
                                            final Intent intent = new Intent();
                                            intent.putExtra("location", location);
                                            if (selectedEntity.getType() == 4) {
                                                intent.putExtra("sub", selectedEntity.getName());
                                                intent.putExtra("intent_data", cityName);
                                                intent.putExtra("intent_id", selectedEntity.getPID());
                                                intent.putExtra("subid", selectedEntity.getCityID());
                                            } else {
                                                intent.putExtra("intent_data", selectedEntity.getName());
                                                intent.putExtra("intent_id", selectedEntity.getCityID());
                                            }
                                            returnCityResult(intent, selectedEntity.getLat(), selectedEntity.getLng());
                                        }
                                    }
                            ).showWithAnimator();
                }
                break;
        }
    }


    /**
     * 获取目标区域的经纬度信息
     *
     * @param intent
     * @param cityListEntity
     */
    private void geocodeAndReturn(final Intent intent, final CityListEntity cityListEntity) {
        setLoading(true);
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                CityActivity.this.setLoading(false);
                if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    returnCityResult(intent, geoCodeResult.getLocation().latitude + "", geoCodeResult.getLocation().longitude + "");
                } else {
                    showMessage("该城市信息有误,请稍后再试");
                }
                geoCoder.destroy();
                geoCoder = null;
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
        GeoCodeOption geoCodeOption = new GeoCodeOption();
        geoCodeOption.city(cityListEntity.getName()).address(cityListEntity.getName());
        geoCoder.geocode(geoCodeOption);
    }

    /**
     * 选定城市
     *
     * @param intent
     * @param la
     * @param lo
     */
    private void returnCityResult(Intent intent, String la, String lo) {
        intent.putExtra("latitude", la);
        intent.putExtra("longitude", lo);
        setResult(1, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The keyword is lowercased before matching, and searchResults is rebuilt before the
        // adapter is updated below.
        filterCities(s.toString().toLowerCase());
        boolean shouldScolorll = false;
        // Empty text matches every entry, because indexOf("") returns 0, so the full list comes
        // back and the top area reappears; any other text hides the top area and passes true to
        // the adapter's update.
        if (TextUtils.isEmpty(s.toString())) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            shouldScolorll = true;
            topLayout.setVisibility(View.GONE);
        }
        cityListAdapter.updateCities(searchResults, shouldScolorll);
    }

    /**
     * 根据关键字搜索城市
     *
     * @param keyword
     * @return
     */
    public ArrayList<CityListEntity> filterCities(String keyword) {
        // A new list is created on each call, so the adapter and onItemClick2 never see results
        // from an earlier keyword.
        searchResults = new ArrayList<>();

        for (int i = 0; i < firstCityList.size(); i++) {
            int index = firstCityList.get(i).getName().indexOf(keyword);
            // Each entry matches when the keyword is a substring of its name or of its pinyin
            // conversion; the conversion is repeated for every entry on every keystroke.
            int indexPinyin = PinyinUtils.toPinyin(firstCityList.get(i).getName()).indexOf(keyword);
            if (index != -1 || indexPinyin != -1) {
                searchResults.add(firstCityList.get(i));
            }
        }
        return searchResults;
    }

    /******************************** 网络请求 ******************************************/
    //访问网络获取城市列表
    private void requestCityList() {
        HttpRequestHelper.getCityList(new CustomHttpResponseCallback<CityListBean>() {
            @Override
            public void onSuccess() {
                // Nothing happens when the request is not successful, so the list stays as the
                // cache or the placeholder left it.
                if (isSuccess()) {
                    // The typed bean is kept for district and hot-city data, while the raw JSON is
                    // parsed again separately to rebuild the lists.
                    cityListBean = getResponseBean();
                    parseCityList(getResponseJsonStr());
                }
            }
        });
    }

    //解析城市、区域数据
    private void parseCityList(String
                                       json) {
        try {
            CityListBean cityListBean = JsonUtil.convertJsonToObject(json, CityListBean.class);
            if (cityListBean != null) {
                // Only status "1" replaces the lists; any other status shows the server's message
                // and leaves them as they were.
                if (cityListBean.getStatus().equals("1")) {
                    // Clearing before refilling keeps a repeated request, such as the retry from
                    // the recent-city grid, from adding duplicates.
                    firstCityList.clear();
                    allCities.clear();
                    allCities.addAll(cityListBean.list.all_city);
                    for (CityListEntity cityListEntity : allCities) {
                        // Type 3 entries are the top-level areas shown in the main list; type 4
                        // entries are districts and are reached through their PID.
                        if (cityListEntity.getType() == 3) {
                            firstCityList.add(cityListEntity);
                        }
                    }
                    Collections.sort(firstCityList, new CityComparator());
                    // Cached so that the next launch can show the list before its own request
                    // completes.
                    GreenDaoHelper.getInstance().setFirstCityList(firstCityList);

                    String name = cityName;//定位的城市名
                    if (!TextUtils.isEmpty(name) && !"定位失败".equals(name)) {
                        for (CityListEntity ch : allCities) {
                            // The first entry whose name matches the located name and has a
                            // non-empty id wins; a district match gives its parent id and keeps
                            // the current coordinates, while a city match also takes the server's
                            // coordinates.
                            if (StringUtils.equalsCity(name, ch.getName()) && !TextUtils.isEmpty(ch.getCityID())) {
                                if (ch.getType() == 4) {
                                    cityId = ch.getPID();
                                } else {
                                    cityId = ch.getCityID();
                                    latitude = ch.getLat();
                                    longitude = ch.getLng();
                                }
                                break;
                            }
                        }
                        CityEntity cityEntity = GreenDaoHelper.getInstance().getCurrentCityInfo();
                        // City info is saved only when an id was resolved; an existing record
                        // keeps its stored id and gets only the new current city name.
                        if (!TextUtils.isEmpty(cityId)) {
                            if (cityEntity == null) {
                                cityEntity = new CityEntity();
                                cityEntity.setCityid(cityId);
                            }
                            cityEntity.setCurrentCity(name);
                            GreenDaoHelper.getInstance().saveCityInfo(cityEntity);
                        }
                        // Refreshes the header title and the recent-city grid with the located
                        // name.
                        updateCityTitle(this.cityName);
                    }
                    sideBar.setVisibility(SystemUtils.isCollectionEmpty(firstCityList) ? View.GONE : View.VISIBLE);
                    cityListAdapter.notifyDataSetChanged();
                    // displayedCities is not rebuilt here; that happens on expand or in the
                    // location callback.
                    countyAdapter.notifyDataSetChanged();
                    refreshHotCities();
                } else {
                    showMessage(cityListBean.getMsg());
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * 刷新热门城市
     */
    private void refreshHotCities() {
        // Hides the whole hot-city section when the stored response has no hot cities, and
        // otherwise replaces the adapter's contents in place.
        if (cityListBean == null || cityListBean.list == null || SystemUtils.isCollectionEmpty(cityListBean.list.hot_city)) {  //当前定位城市没有请求到热门城市
            hotCityLayout.setVisibility(View.GONE);
        } else {
            hotCityLayout.setVisibility(View.VISIBLE);
            hotCities.clear();
            hotCities.addAll(cityListBean.list.hot_city);
            hotCityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (floatingPositionView != null) {
            // A view added through WindowManager is not removed with the activity's window, so it
            // is taken off here before the activity goes away.
            windowManager.removeViewImmediate(floatingPositionView);
        }
        if (locationHelper != null) {
            // The listener is unregistered and the helper stopped, so no location callback touches
            // this activity's views after it is destroyed.
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
            locationHelper = null;
        }
        super.onDestroy();
    }

    /**************** 百度定位 ******************/
    private void startLocation() {
        // The helper is created lazily and then reused; each call restarts location updates.
        if (locationHelper == null) {
            createLocationHelper();
        }
        locationHelper.start();
    }

    private void createLocationHelper() {
        locationHelper = new LocationHelper(getCurrentActivity());
        locationHelper.registerListener(locationListener);
        // The "from" extra picks the option set: 0, or absent, uses the default option, 1 uses
        // getOption, and any other value leaves the option unchanged.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationHelper.setOption(locationHelper.getDefaultOption());
        } else if (type == 1) {
            locationHelper.setOption(locationHelper.getOption());
        }
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A fix is accepted only when it is non-null, is not a server error, and names a city;
            // any other callback is ignored and updates continue.
            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError && !TextUtils.isEmpty(bdLocation.getCity())) {
                location = bdLocation;
                // Updates stop after the first accepted fix.
                locationHelper.stop();
                if (TextUtils.isEmpty(bdLocation.getCity())) {
                    cityName = "定位失败";
                    headLayout.setVisibility(View.GONE);
                    updateCityTitle(cityName);
                } else {
                    headLayout.setVisibility(View.VISIBLE);
                    address = bdLocation.getAddress().address;
                    cityName = bdLocation.getCity();
                    String name = cityName;//定位的城市名
                    if (!TextUtils.isEmpty(name) && !"定位失败".equals(name)) {
                        // Unlike parseCityList, a matching district supplies its own id here
                        // rather than its parent's; with allCities still empty no match is found
                        // and cityId keeps its previous value.
                        for (CityListEntity ch : allCities) {
                            if (StringUtils.equalsCity(name, ch.getName()) && !TextUtils.isEmpty(ch.getCityID())) {
                                cityId = ch.getCityID();
                                break;
                            }
                        }
                        // Rebuilds the district grid around the newly resolved id.
                        updateCountyList();
                    }
                    // Coordinates from the fix replace any coordinates copied from the server
                    // list.
                    latitude = bdLocation.getLatitude() + "";
                    longitude = bdLocation.getLongitude() + "";
                    CityEntity cityEntity = GreenDaoHelper.getInstance().getCurrentCityInfo();
                    // The stored city record gets the new coordinates and city name only when an
                    // id has been resolved.
                    if (!TextUtils.isEmpty(cityId)) {
                        if (cityEntity == null) {
                            cityEntity = new CityEntity();
                            cityEntity.setCityid(cityId);
                        }
                        cityEntity.setLatitude(latitude);
                        cityEntity.setLongitude(longitude);
                        cityEntity.setCurrentCity(bdLocation.getCity());
                        GreenDaoHelper.getInstance().saveCityInfo(cityEntity);
                    }
                    updateCityTitle(cityName);
                }
            }
        }
    };

    private void updateLastVisitCities(String cityName) {
        // The grid's list is rebuilt from scratch on every call.
        lastVisitCities.clear();
        // Logged-out users, or calls with an empty name, get a single entry for the current city.
        if (!isLoggedIn || TextUtils.isEmpty(cityName)) {
                LastVisitCityEntity lastVisitCityEntity = new LastVisitCityEntity();
                lastVisitCityEntity.setName(cityName);
                lastVisitCityEntity.setCityID(cityId);
                lastVisitCityEntity.setLat(latitude);
                lastVisitCityEntity.setLng(longitude);
                lastVisitCities.add(lastVisitCityEntity);
        } else {
            List<LastVisitCityEntity> lastVisitCitiesList = GreenDaoHelper.getInstance().getLastVisitCity();
            if (isLoggedIn && !SystemUtils.isCollectionEmpty(lastVisitCitiesList)) {
                LastVisitCityEntity lastVisitCityEntity = new LastVisitCityEntity();
                lastVisitCityEntity.setName(cityName);
                // The id falls back from the located id to the incoming id and then to an empty
                // string, which the click handler treats as unsupported.
                lastVisitCityEntity.setCityID(!TextUtils.isEmpty(cityId) ? cityId : (!TextUtils.isEmpty(intentCityId) ? intentCityId : ""));
                lastVisitCityEntity.setLat(latitude);
                lastVisitCityEntity.setLng(longitude);
                // Stored entries with the same id or the same name are removed before the current
                // city is put in front, so with history [A(1), B(2)] and current B(2) the grid
                // shows [B, A].
                Iterator<LastVisitCityEntity> iterator = lastVisitCitiesList.iterator();
                while (iterator.hasNext()) {
                    LastVisitCityEntity temp = iterator.next();
                    if (temp.getCityID().equals(lastVisitCityEntity.getCityID()) || temp.getName().equals(lastVisitCityEntity.getName())) {
                        iterator.remove();
                    }
                }
                lastVisitCitiesList.add(0, lastVisitCityEntity);
                lastVisitCities.addAll(lastVisitCitiesList);
            }
        }
        // Fallback for a logged-in user with no stored history, so the grid is never left without
        // an entry.
        if (SystemUtils.isCollectionEmpty(lastVisitCities)) {
            LastVisitCityEntity lastVisitCityEntity = new LastVisitCityEntity();
            lastVisitCityEntity.setName(cityName);
            lastVisitCityEntity.setCityID(cityId);
            lastVisitCityEntity.setLat(latitude);
            lastVisitCityEntity.setLng(longitude);
            lastVisitCities.add(lastVisitCityEntity);
        }
        lastCityAdapter.notifyDataSetChanged();
    }

    private void updateCountyList() {
        // Cleared first, so a missing response leaves the grid empty rather than stale.
        displayedCities.clear();
        if (cityListBean == null || cityListBean.list == null || SystemUtils.isCollectionEmpty(cityListBean.list.all_city)) {
            return;
        }
        // An incoming district is resolved to its parent city, and the type is rewritten to 3 so
        // this lookup runs only once.
        if (intentType == 4) {
            for (CityListEntity cityListEntity : cityListBean.list.all_city) {
                if (!TextUtils.isEmpty(intentCityId) && intentCityId.equals(cityListEntity.getCityID())) {
                    intentCityId = cityListEntity.getPID();
                    intentType = 3;
                }
            }
        }
        for (int i = 0; i < cityListBean.list.all_city.size(); i++) {//区域为一个城市
            // The incoming id takes precedence over the located cityId as the key; when both are
            // empty the list stays empty.
            if (!TextUtils.isEmpty(intentCityId)) {
                if (intentCityId.equals(cityListBean.list.all_city.get(i).getCityID())) {
                    // The city itself is inserted at index 0 wherever it appears in the response,
                    // and its districts are appended in response order, so city C with districts
                    // D1 and D2 gives [C, D1, D2].
                    displayedCities.add(0, cityListBean.list.all_city.get(i));
                }
                if (intentCityId.equals(cityListBean.list.all_city.get(i).getPID())) {
                    displayedCities.add(cityListBean.list.all_city.get(i));
                }
            } else {
                if (!TextUtils.isEmpty(cityId)) {
                    if (cityId.equals(cityListBean.list.all_city.get(i).getCityID())) {
                        displayedCities.add(0, cityListBean.list.all_city.get(i));
                    }

                    if (cityId.equals(cityListBean.list.all_city.get(i).getPID())) {
                        displayedCities.add(cityListBean.list.all_city.get(i));
                    }
                }

            }
        }
        if (!SystemUtils.isCollectionEmpty(displayedCities)) {  //区域列表非空
            for (int i = 0; i < displayedCities.size(); i++) {
                // Selection follows the title text: the entry whose name equals it is marked, and
                // a title containing 全城 marks the city at index 0.
                if (allCityTextView.getText().toString().equals(displayedCities.get(i).getName())) {
                    displayedCities.get(i).setIsCkick(true);
                } else {
                    displayedCities.get(i).setIsCkick(false);
                }
            }
            if (allCityTextView.getText().toString().contains("全城")) {
                displayedCities.get(0).setIsCkick(true);
            }
            // A city without districts leaves a single entry, which is removed so the grid shows
            // nothing.
            if (displayedCities.size() == 1) {
                displayedCities.remove(0);
            }
        }
        countyAdapter.notifyDataSetChanged();
    }

    private void updateCityTitle(String cityName) {
        // An empty name changes nothing, and the failure marker hides the header while still being
        // passed on to the recent-city list.
        if (!TextUtils.isEmpty(cityName)) {
            if ("定位失败".equals(cityName)) {
                headLayout.setVisibility(View.GONE);
            } else {
                headLayout.setVisibility(View.VISIBLE);
                // The trailing 市 is stripped before display, and the stripped name is also what
                // goes into the recent-city list.
                if (cityName.endsWith("市")) {
                    cityName = cityName.substring(0, cityName.length() - 1);
                }
                // The 全城 title is set only when the caller gave no name, so the title chosen in
                // loadIntentData is kept.
                if (TextUtils.isEmpty(intentCityName)) {
                    allCityTextView.setText(cityName + "全城");
                }
            }
            updateLastVisitCities(cityName);
        }
    }
}
