/*
 * Drives a home screen where a header holds a banner, ten category tiles, a sale scroller, a
 * ranking view and a hot-district view, all above a paged recommendation list. Every section is
 * filled from one server response for the stored current city. initData first shows cached JSON,
 * or requests page 1 if there is none, and then starts locating. A located city outside the stored
 * one raises a popup offering to switch. A switch, or a CityActivity result, replaces the city
 * fields, persists them and reloads with needReset set.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.json.JsonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.FirstGuessLikeAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.base.BaseFragment;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.CacheManager;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.common.utils.LocationHelper;
import groupbuy.dywl.com.myapplication.common.utils.LocationRequester;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PreferenceHelper;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils.OnTaggedClickListener;
import groupbuy.dywl.com.myapplication.model.bean.AboutBean;
import groupbuy.dywl.com.myapplication.model.bean.FirstDataBean;
import groupbuy.dywl.com.myapplication.model.bean.FirstQuickTileBean;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;
import groupbuy.dywl.com.myapplication.model.entiy.LastVisitCityEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.CurrentLocationEvent;
import groupbuy.dywl.com.myapplication.ui.activities.AllKindsActivity;
import groupbuy.dywl.com.myapplication.ui.activities.BusinessActivity;
import groupbuy.dywl.com.myapplication.ui.activities.CateActivity;
import groupbuy.dywl.com.myapplication.ui.activities.CityActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MainActivity;
import groupbuy.dywl.com.myapplication.ui.activities.ProductDetailsActivity;
import groupbuy.dywl.com.myapplication.ui.activities.QRcodeActivity;
import groupbuy.dywl.com.myapplication.ui.activities.ScoreMarketActivity;
import groupbuy.dywl.com.myapplication.ui.activities.SearchActivity;
import groupbuy.dywl.com.myapplication.ui.activities.SearchHistoryActivity;
import groupbuy.dywl.com.myapplication.ui.activities.WebActivity;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.FirstHotDistrictView;
import groupbuy.dywl.com.myapplication.ui.controls.FirstRankingView;
import groupbuy.dywl.com.myapplication.ui.controls.GlideImageLoader;
import groupbuy.dywl.com.myapplication.ui.controls.ScrollBanner;
import groupbuy.dywl.com.myapplication.ui.controls.UpdateApp;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for back-stack changes, clicks, banner clicks, refresh, load-more and
 * pre-refresh callbacks. The back-stack listener is added in onCreate and EventBus registration
 * happens in initViews; onDestroy removes both.
 */
public class FirstFragment extends BaseFragment implements FragmentManager.OnBackStackChangedListener,View.OnClickListener, OnBannerListener, XRecyclerView.LoadingListener, XRecyclerView.OnRefreshBeforeListener {
    private TextView locationText;
    /**
     * Header text that is visible only while the recommendation list has items; onFinish and
     * showFirstData both toggle it from guessLikeItems.
     */
    private TextView emptyHintText;
    /**
     * Inflated lazily by showErrorView on the first failure before any data is shown;
     * loadErrorView stays null until then.
     */
    private ViewStub tipContainerStub;
    private XRecyclerView recyclerView;
    /**
     * Recommendation items. Page 1 replaces them, later pages append, and each change is followed
     * by notifyDataSetChanged on guessLikeAdapter.
     */
    private List<FirstDataBean.GuessLikeItem> guessLikeItems;
    private FirstGuessLikeAdapter guessLikeAdapter;
    private View headerView;

    private RelativeLayout topLayout;
    private ViewGroup bannerLayout;//广告
    private ViewGroup quickTileLayout;
    /**
     * Kept in the same order as bannerItems: entry i is the photo of bannerItems[i], so a banner
     * click position indexes bannerItems directly.
     */
    private List<String> bannerUrls;
    private List<FirstDataBean.BannerItem> bannerItems;
    private ScrollBanner saleBanner;//促销
    private FirstRankingView rankingView;//排名
    private FirstHotDistrictView hotDistrictView;//热门地区

    /**
     * One-based page index. onLoadMore increments it before requesting, and a failed later page
     * decrements it again, so the next load-more asks for the same page.
     */
    private int page = 1;
    /**
     * 0 until the update dialog has been shown once by this fragment, then 1, so the dialog is
     * built at most once per instance.
     */
    private int updateDialogShown = 0;
    /**
     * Set only when the update response reports a non-zero status, so a zero status lets a later
     * checkAppUpdate call query again.
     */
    private boolean updateChecked = false;
    /**
     * Request code for the QR screen; it is kept distinct from code 1, which onActivityResult uses
     * for the city picker.
     */
    private final int scanRequestCode = 16;

    private String cityName;
    private String cityDisplayName;//城市名称
    private String cityId;//城市id
    private String subDistrict;//区县
    private String street;
    private String subId;//区县id
    /**
     * Passed to and read back from CityActivity. Accepting the switch popup sets it to 0, and
     * saveLastVisitCity skips recording history when it is 4.
     */
    private int cityType;
    /**
     * Set to 0 when the city picker returns data; handlerCurLocationEvent only sets it back to 1
     * and does nothing else with it.
     */
    int locationEventFlag = 1;//定位 事件调用方式

    /**
     * Coordinates kept as strings because they are sent straight to getFirstDatas and stored on
     * the CityEntity as strings.
     */
    private String latitude, longitude;

    private String country;//经纬度定位 - 国家，省，市
    private String state;

    private Banner bannerView;//banner
    private Drawable topBackground;
    private LocationHelper locationHelper;//定位 帮助类
    /**
     * True only while resumed and no ad screen is in front. onPause clears it, so delayed handler
     * messages arriving later show nothing.
     */
    private boolean shouldShowPopup;//是显示popup；
    /**
     * Set when the city changes. The next request shows the loading state, and its response,
     * success or error, first clears every header section and the list.
     */
    private boolean needReset;//是否需要重置数据
    /**
     * Set when the home request returns status "-1"; the next popup button press shows the
     * forced-logout flow and clears it.
     */
    private boolean logoutPending;//强制切换账号 -用户被冻结
    /**
     * Set by onRefresh when nothing is shown yet. Handler message 1 shows loading only if it is
     * still set, and onFinish clears it.
     */
    private boolean loadingPending;//长时间未加载好数据
    /**
     * Becomes true once any section of a response has items. It decides whether failures show the
     * full-page error views or keep the current content.
     */
    private boolean hasLoadedData;//用户是否加载过数据
    /**
     * Built by showCityPopup and shown by showCityPopupIfNeeded. Each button handler nulls it,
     * onPause dismisses and nulls it, and clearPopup drops it.
     */
    private BaseTipPopup tipPopup;//定位与切换城市 弹窗

    /**
     * retryLoad stops once retryCount reaches this, so a page-1 failure triggers at most three
     * automatic re-requests; the counter is not reset in this class.
     */
    private final int maxRetryCount = 3;//重复加载失败的次数
    private int retryCount = 0;

    /**
     * 大分类
     */
    private List<FirstQuickTileBean> quickTiles;

    @Override
    protected int layoutResId() {
        return R.layout.fragment_first;
    }

    /**
     * initTopBar runs first because setTitleVisivle and the header setup read topLayout. The
     * header is added to the RecyclerView so the banner and sections scroll with the list.
     */
    @Override
    protected void initViews() {
        initTopBar();

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Inflated without a parent; addHeaderView attaches it, and headerView keeps the reference
        // for the lazily inflated error views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_first, null);
        emptyHintText = (TextView) view.findViewById(R.id.textView);
        recyclerView.addHeaderView(view);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLoadingListener(this);
        recyclerView.setTitleVisivle(topLayout);
        recyclerView.setOnRefreshBeforeListener(this);

        headerView = view;
        initHeaderViews(view);
        tipContainerStub = (ViewStub) headerView.findViewById(R.id.vsTipContainer);

        // Paired with the unregister in onDestroy; handlerCurLocationEvent receives events on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * The drawable stored in topBackground belongs to rl_top_me; its alpha runs from 0 to 255 with
     * banner visibility and scrolling, which makes the bar transparent over the banner.
     */
    private void initTopBar() {
        locationText = (TextView) findViewById(R.id.tv_location);

        findViewById(R.id.layoutLocation).setOnClickListener(this);

        RelativeLayout rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        TextView tvSearch = (TextView) findViewById(R.id.tvSearch);
        topBackground = findViewById(R.id.rl_top_me).getBackground();
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        rl_search.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        Drawable searchDrawable = getResources().getDrawable(R.mipmap.search_tiny);
        // setCompoundDrawables draws with the bounds already set on the drawable, so the search
        // icon is sized here to a 15dp square converted to pixels.
        searchDrawable.setBounds(0, 0, DensityUtils.dp2px(getActivity(), 15.0F), DensityUtils.dp2px(getActivity(), 15.0F));
        tvSearch.setCompoundDrawables(searchDrawable, null, null, null);
        findViewById(R.id.controlScan).setOnClickListener(this);

        // Measures the content view up front, so measured heights such as topLayout's can be read
        // by showFirstData and the scroll listener.
        getContentView().measure(-1, -1);
    }

    //初始化广告,快捷键
    private void initHeaderViews(View view) {
        // The banner starts with an empty URL list; showFirstData later fills these lists and
        // pushes a copy to the banner with update().
        bannerUrls = new ArrayList<>();
        bannerItems = new ArrayList<>();

        initQuickTiles(view);

        saleBanner = (ScrollBanner) view.findViewById(R.id.viewFirstSale);
        rankingView = (FirstRankingView) view.findViewById(R.id.viewFirstRanking);

        hotDistrictView = (FirstHotDistrictView) view.findViewById(R.id.viewFirstHotDistrict);

        bannerLayout = (ViewGroup) view.findViewById(R.id.layoutBanner);

        bannerView = (Banner) view.findViewById(R.id.first_banner);

        bannerView
                .setImages(bannerUrls)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();

    }

    //快捷键初始化
    private RelativeLayout[] quickTileLayouts;
    private ImageView[] quickTileImages;
    private TextView[] quickTileTitles;

    {
        // Runs before any lifecycle method, so the three arrays exist when initQuickTiles fills
        // them; all three share a length of 10.
        quickTileLayouts = new RelativeLayout[10];
        quickTileImages = new ImageView[quickTileLayouts.length];
        quickTileTitles = new TextView[quickTileLayouts.length];
    }

    /**
     * The loop looks up one tile per array slot, and the fill loop below indexes the arrays by
     * list position. The list therefore has to hold no more than 10 entries; it currently holds
     * exactly 10.
     */
    private void initQuickTiles(View headView) {
        for (int i = 0; i < quickTileImages.length; i++) {
            // Ids are resolved by name at runtime, so for i = 3 the views are "image3", "tv_name3"
            // and "rl3" in the header layout.
            int ivId = getResources().getIdentifier("image" + i, "id", getActivity().getPackageName());
            int tvId = getResources().getIdentifier("tv_name" + i, "id", getActivity().getPackageName());
            int rlId = getResources().getIdentifier("rl" + i, "id", getActivity().getPackageName());
            quickTileImages[i] = (ImageView) headView.findViewById(ivId);
            quickTileTitles[i] = (TextView) headView.findViewById(tvId);
            quickTileLayouts[i] = (RelativeLayout) headView.findViewById(rlId);
            // The tag carries the tile index, which quickTileClickListener receives as index and
            // uses to pick quickTiles.get(index).
            ViewTagUtils.setTag(quickTileLayouts[i], i);
            quickTileLayouts[i].setOnClickListener(quickTileClickListener);
        }

        // List position equals tile index. The second argument is the category id sent as
        // intent_id; it is empty for the two tiles that the click listener routes by title alone.
        quickTiles = new ArrayList<>();
        quickTiles.add(new FirstQuickTileBean("美食", "1", R.mipmap.img_tasty_food));
        quickTiles.add(new FirstQuickTileBean("丽人", "64", R.mipmap.img_beauty));
        quickTiles.add(new FirstQuickTileBean("酒店", "31", R.mipmap.img_hotel));
        quickTiles.add(new FirstQuickTileBean("结婚", "108", R.mipmap.img_marry));
        quickTiles.add(new FirstQuickTileBean("休闲娱乐", "44", R.mipmap.img_leisure_amusement));
        quickTiles.add(new FirstQuickTileBean("生活", "159", R.mipmap.img_life_services));
        quickTiles.add(new FirstQuickTileBean("旅游", "78", R.mipmap.img_travel));
        quickTiles.add(new FirstQuickTileBean("亲子", "95", R.mipmap.img_paternity));
        quickTiles.add(new FirstQuickTileBean("积分商城", "", R.mipmap.img_score_mall));
        quickTiles.add(new FirstQuickTileBean("全部分类", "", R.mipmap.img_all_kinds));

        for (int i = 0; i < quickTiles.size(); i++) {
            quickTileImages[i].setImageResource(quickTiles.get(i).getImg());
            quickTileTitles[i].setText(quickTiles.get(i).getTitle());
        }

        quickTileLayout = (ViewGroup) headView.findViewById(R.id.layoutQuickTile);
    }

    /**
     * The adapter is created before the city check, so the list and adapter exist even when no
     * city is stored yet.
     */
    @Override
    protected void initData() {
        guessLikeItems = new ArrayList<>();

        guessLikeAdapter = new FirstGuessLikeAdapter(getActivity(), guessLikeItems);
        recyclerView.setAdapter(guessLikeAdapter);
        guessLikeAdapter.setOnClickListener(guessLikeClickListener);

        // Without a stored city name nothing is loaded or located here; onResume then sends the
        // user to CityActivity with request code 1.
        if (null == GreenDaoHelper.getInstance().getCurrentCityInfo()
                || TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentCityInfo().getCity())) {
            return;
        }

        // The host activity's "location" extra serves as the last-known fix: locationListener and
        // CityActivity results write it, and this read decides whether to locate again.
        Parcelable location_cache = getActivity().getIntent().getParcelableExtra("location");
        cityDisplayName = GreenDaoHelper.getInstance().getCurrentCityInfo().getCity();
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();

        latitude = GreenDaoHelper.getInstance().getCurrentCityInfo().getLatitude();
        longitude = GreenDaoHelper.getInstance().getCurrentCityInfo().getLongitude();

        country = GreenDaoHelper.getInstance().getCurrentCityInfo().getCountry();
        state = GreenDaoHelper.getInstance().getCurrentCityInfo().getState();
        cityName = GreenDaoHelper.getInstance().getCurrentCityInfo().getCity();
        subDistrict = GreenDaoHelper.getInstance().getCurrentCityInfo().getSub();
        street = GreenDaoHelper.getInstance().getCurrentCityInfo().getStreet();
        cityType = GreenDaoHelper.getInstance().getCurrentCityInfo().getType();

        // Sent with every home-data request.
        manufacturer = Build.MANUFACTURER;

        // The district name, when stored, takes priority over the city name for the top label.
        if (TextUtils.isEmpty(subDistrict)) {
            setCityText(cityDisplayName);
        } else {
            setCityText(subDistrict);
        }

        // Shows the cached response right away, or issues the page-1 request when the cache is
        // empty, before location work starts.
        loadCachedData();

        if (location_cache == null) {//初次进来
            startLocating();
        } else {//重新进来
            // A stored Parcelable of any other type leaves the fragment without locating or
            // handling a location.
            if (location_cache instanceof BDLocation) {
                BDLocation locationCatch = (BDLocation) location_cache;
                if (TextUtils.isEmpty(locationCatch.getCity())) {//未定位成功
                    startLocating();
                } else {//定位成功
                    handleLocation(locationCatch);
                }
            }
        }
    }

    /**
     * Shared click handler for the top bar, retry icons and tagged image views. Banner action
     * types "1", "2" and "3" open business, product and web screens; any other type does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // The tag is read twice; either read being null ends the click without navigating.
                if (null == ViewTagUtils.getTag(v)) {
                    return;
                }
                FirstDataBean.BannerItem bannerItem = (FirstDataBean.BannerItem) ViewTagUtils.getTag(v);

                if (null == bannerItem) {
                    return;
                }
                switch (bannerItem.getActionType()) {
                    case "1"://商家
                        Intent i = new Intent(getActivity(), BusinessActivity.class);
                        i.putExtra("intent_type", bannerItem.getActionParameter());
                        startActivity(i);
                        break;
                    case "2"://团购
                        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                        intent.putExtra("intent_data", bannerItem.getTitle());
                        intent.putExtra("intent_type", bannerItem.getActionParameter());
                        startActivity(intent);
                        break;
                    case "3"://链接
                        Intent intent1 = new Intent(getActivity(), WebActivity.class);
                        intent1.putExtra("intent_data", bannerItem.getTitle());
                        intent1.putExtra("intent_url", bannerItem.getActionParameter());
                        startActivity(intent1);
                        break;
                }
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
                break;
            // The label had its "市" stripped by setCityText, so it is re-added unless the label
            // ends in "区" or "县". For example, "杭州" is sent as "杭州市", while "西湖区" is sent
            // unchanged.
            case R.id.layoutLocation:
                Intent intent = new Intent(getActivity(), CityActivity.class);

                String curCityName = locationText.getText().toString();
                if (!TextUtils.isEmpty(curCityName)) {
                    if (curCityName.endsWith("区") || curCityName.endsWith("县")) {
                        intent.putExtra("intent_data", curCityName);
                    } else {
                        intent.putExtra("intent_data", curCityName + "市");
                    }
                    intent.putExtra("intent_id", cityId);
                    intent.putExtra("intent_type", cityType);
                    if (!TextUtils.isEmpty(subId)){
                        intent.putExtra("subid", subId);
                    }
                }
                // Forwarded even when no fix exists yet, so the picker can show the located city
                // when there is one.
                intent.putExtra("location", (Parcelable) getActivity().getIntent().getParcelableExtra("location"));//有百度定位 传递过去
                // Request code 1 is handled in onActivityResult, which applies the chosen city and
                // reloads if it changed.
                startActivityForResult(intent, 1);
                break;
            case R.id.controlScan:
                // The scan starts only with the camera permission and an available camera; request
                // code 3 is matched in onRequestPermissionsResult.
                if (hasPermission(android.Manifest.permission.CAMERA)) {
                    if (SystemUtils.isCameraAvailable()) {
                        //扫一扫
                        startQRScan();
                    } else {
                        showMessage(getString(R.string.cameraPermission));
                    }
                } else {
                    //权限请求
                    requestPermission(3, android.Manifest.permission.CAMERA);
                }
                break;
            // All three retry icons restart page 1 through onRefresh.
            case R.id.ivEmptyTip:
            case R.id.ivTip:
                onRefresh();
                break;
            case R.id.ivNetErrorTip:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //配置的权限运行的相关回调函数放在这里处理
        switch (requestCode) {
            // Code 3 comes from the scan button. A grant starts the scanner; a denial or an empty
            // result array shows a toast.
            case 3:
                //授权成功
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.logErrorDefault("相机回调");
                    startQRScan();
                } else {
                    ToastUtils.showToast(getActivity(), "尚未开通相机权限");
                }
                break;
        }
    }

    private void startQRScan() {
        Intent startQRCode = new Intent(getActivity(), QRcodeActivity.class);
        startActivityForResult(startQRCode, scanRequestCode);
    }

    /**
     * Filled from Build.MANUFACTURER in initData and sent with each home request; it is null
     * before that.
     */
    private String manufacturer;

    // 请求首页数据
    private void requestFirstData() {
        // cityName is refreshed from the database before each request. Guests send empty strings
        // for the user id and token.
        if (GreenDaoHelper.getInstance() != null && GreenDaoHelper.getInstance().getCurrentCityInfo() != null) {
            cityName = GreenDaoHelper.getInstance().getCurrentCityInfo().getCity();
        }

        loadFirstData(GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
    }

    /**
     * Requests one page for the current city fields. The literal 1 is passed as a fixed argument,
     * and page chooses which page is fetched.
     */
    private void loadFirstData(String userId, String token) {
        HttpRequestHelper.getFirstDatas(cityId, latitude, longitude, userId, token, country, state, cityName, subDistrict, street, manufacturer,
                1, page, new CustomHttpResponseCallback<FirstDataBean>() {

                    @Override
                    public void onPreExecute() {
                        // The loading state is shown up front only for a reset request, which
                        // follows a city change.
                        if (needReset) {
                            setLoading(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends load-more and clears loadingPending, so a pending handler message 1
                        // no longer shows the loading state. The header hint then follows whether
                        // the list has items.
                        recyclerView.loadMoreComplete();
                        loadingPending = false;
                        setLoading(false);
                        emptyHintText.setVisibility(guessLikeItems.isEmpty() ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        // Location tracking started in onRefresh stops as soon as a response
                        // arrives.
                        locationTracker.stopLocating(cityLocationListener);
                        recyclerView.refreshComplete();

                        // Clearing happens before any new data is drawn, so sections from the old
                        // city are not mixed with new ones. setNoMore(false) re-enables load-more
                        // after a previous end.
                        if (needReset) {//如果有重置数据
                            recyclerView.setNoMore(false);

                            saleBanner.clearData();
                            rankingView.clearData();
                            hotDistrictView.clearData();
                            guessLikeItems.clear();
                            guessLikeAdapter.notifyDataSetChanged();
                            needReset = false;
                        }

                        if (isSuccess()) {
                            //登陆的用户 获取登陆过的数据
                            if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
                                // City history is recorded only for a logged-in user and only on a
                                // successful status.
                                saveLastVisitCity();
                            }
                            if (getResponseBean().getData() != null) {
                                // Page 1 redraws every section and caches the raw JSON under
                                // FIRST_DATA for loadCachedData. Later pages append items, or stop
                                // load-more when a page comes back empty.
                                if (page == 1) {
                                    showFirstData(getResponseBean());
                                    CacheManager.getInstance().putCache("FIRST_DATA", getResponseJsonStr());
                                } else {
                                    if (SystemUtils.isCollectionEmpty(getResponseBean().getData().getGuessLike())) {
                                        recyclerView.setNoMore(true);
                                    } else {
                                        guessLikeItems.addAll(getResponseBean().getData().getGuessLike());
                                        guessLikeAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            // A failed later page ends load-more and rolls the page back, so page
                            // 3 failing leaves page at 2 and the next load-more asks for 3 again.
                            if (page > 1) {
                                recyclerView.setNoMore(true);
                                page -= 1;
                            } else {//未成功
                                //判断是否被冻结
                                if ("-1".equals(getResponseBean().getStatus())) {
                                    // Status "-1" on page 1 sets logoutPending, logs out of the
                                    // NIMClient auth service and repeats the request as a guest
                                    // with an empty id and token.
                                    logoutPending = true;
                                    NIMClient.getService(AuthService.class).logout();
                                    // 请求，重新获取数据
                                    loadFirstData("", "");
                                }

                                // A failed page-1 status draws the response only when nothing is
                                // shown yet, so earlier content stays on screen.
                                if (!hasLoadedData) {
                                    showFirstData(getResponseBean());
                                }
                            }
                        }

                        // With data shown this hides the error views; otherwise it shows the
                        // request-error view.
                        showErrorView(false);
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        locationTracker.stopLocating(cityLocationListener);

                        // On a page-1 error with nothing shown, every section is cleared and an
                        // error view appears. Code 429003314 selects the net-error view and the
                        // no-network text; any other code also calls retryLoad.
                        if (page == 1) {
                            if (!hasLoadedData) {
                                showFirstData((FirstDataBean) null);
                                showErrorView(e.getErrorCode() == 429003314);
                            }

                            if (getContext() != null) {
                                recyclerView.refreshComplete(e.getErrorCode() == 429003314 ? "无网络连接" : getContext().getString(R.string.tip_requestError));
                            }

                            if (e.getErrorCode() != 429003314) {
                                retryLoad();
                            }
                        }

                        // A failed reset request clears the cache and every section, so the
                        // previous city's content is not left under the new label.
                        if (needReset) {
                            CacheManager.getInstance().writeCache("FIRST_DATA", "");

                            saleBanner.clearData();
                            rankingView.clearData();
                            hotDistrictView.clearData();
                            guessLikeItems.clear();
                            guessLikeAdapter.notifyDataSetChanged();
                            needReset = false;

                            if (!isDetached() && getContext() != null) {
                                ToastUtils.showToast(getContext(), e.getErrorCode() == 429003314 ? "无网络连接" : getContext().getString(R.string.tip_requestError));
                            }
                        }

                        // A failed later page shows a toast and rolls page back by one, as the
                        // success path does.
                        if (page > 1) {
                            if (!isDetached() && getContext() != null) {
                                ToastUtils.showToast(getContext(), e.getErrorCode() == 429003314 ? "无网络连接" : getContext().getString(R.string.tip_requestError));
                            }
                            page -= 1;
                        }
                    }
                });
    }

    /**
     * Each of the five sections is shown when the response has items for it and hidden otherwise;
     * any non-empty section calls markLoaded. A null response hides every section and empties the
     * list.
     */
    private void showFirstData(FirstDataBean response) {
        if (null != response && null != response.getData()) {
            //是否缩略售卖字段改为非0值时候控制是否显示缩略售卖
            guessLikeAdapter.setShowSold(response.getData().show_switch);
            // The show_switch value is passed to the adapter and persisted as the boolean
            // "sold_flag", where any non-zero value means true.
            PreferenceHelper.getInstance().putBoolean("sold_flag", response.getData().show_switch != 0);
        }
        if (response != null && response.getData() != null
                && !SystemUtils.isCollectionEmpty(response.getData().getBannerItems())) {//bannner
            markLoaded();

            // When the banner appears, the tiles move up to margin 0 and the top bar turns
            // transparent to overlay it. When it is hidden, the tiles are pushed down by the bar's
            // measured height and the bar becomes opaque.
            if (bannerLayout.getVisibility() == View.GONE) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) quickTileLayout.getLayoutParams();
                params.topMargin = 0;

                topBackground.setAlpha(0);
                bannerLayout.setVisibility(View.VISIBLE);
            }

            bannerItems.clear();
            bannerUrls.clear();

            bannerItems.addAll(response.getData().getBannerItems());
            if (!SystemUtils.isCollectionEmpty(bannerItems)) {
                for (FirstDataBean.BannerItem bannerItem : bannerItems) {
                    bannerUrls.add(bannerItem.getPhoto());
                }
            }
            // The banner receives a new list built from bannerUrls rather than the field itself.
            ArrayList newUrl = new ArrayList(bannerUrls);
            bannerView.update(newUrl);

            // Each positive "second" value among the items before the last is converted to
            // milliseconds. The banner delay comes from the first entry, so with two items and a
            // first value of "3" the delay is 3000 ms.
            int size = response.getData().getBannerItems().size();
            int[] delayTimeArray = new int[size];

            for (int i = 0; i < size - 1; i++) {
                int delayTime = StringUtils.tryParseInt(response.getData().getBannerItems().get(i).getSecond());
                if (delayTime > 0) {
                    delayTimeArray[i] = delayTime * 1000;
                }
            }

            bannerView.setDelayTime(delayTimeArray[0]);
        } else {
            if (bannerLayout.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) quickTileLayout.getLayoutParams();
                params.topMargin = topLayout.getMeasuredHeight();
                topBackground.setAlpha(255);
                bannerLayout.setVisibility(View.GONE);
                recyclerView.invalidate();
            }
        }

        if (response != null && response.getData() != null
                && !SystemUtils.isCollectionEmpty(response.getData().getSaleItems())) {//sale
            markLoaded();

            if (saleBanner.getVisibility() == View.GONE) {
                saleBanner.setVisibility(View.VISIBLE);
            }

            // The items are set before startScroll, so scrolling begins over the new data.
            saleBanner.setDatas(response.getData().getSaleItems());
            saleBanner.startScroll();
        } else {
            if (saleBanner.getVisibility() == View.VISIBLE) {
                saleBanner.setVisibility(View.GONE);
            }
        }

        if (response != null && response.getData() != null
                && !SystemUtils.isCollectionEmpty(response.getData().getRankingPraiseItems())) {//ranking
            markLoaded();

            if (rankingView.getVisibility() == View.GONE) {
                rankingView.setVisibility(View.VISIBLE);
            }

            rankingView.setDatas(response.getData().getRankingPraiseItems());
        } else {
            if (rankingView.getVisibility() == View.VISIBLE) {
                rankingView.setVisibility(View.GONE);
            }
        }

        if (response != null && response.getData() != null
                && !SystemUtils.isCollectionEmpty(response.getData().getHotDistrictItems())) {//hotDistrict
            markLoaded();

            if (hotDistrictView.getVisibility() == View.GONE) {
                hotDistrictView.setVisibility(View.VISIBLE);
            }

            hotDistrictView.setDatas(response.getData().getHotDistrictItems());
        } else {
            if (hotDistrictView.getVisibility() == View.VISIBLE) {
                hotDistrictView.setVisibility(View.GONE);
            }
        }

        if (response != null && response.getData() != null
                && !SystemUtils.isCollectionEmpty(response.getData().getGuessLike())) {//guess
            markLoaded();

            emptyHintText.setVisibility(View.VISIBLE);

            // The list is replaced rather than appended, since this path only handles page 1 or
            // the cached response.
            if (!guessLikeItems.isEmpty()) {
                guessLikeItems.clear();
            }
            guessLikeItems.addAll(response.getData().getGuessLike());

            guessLikeAdapter.notifyDataSetChanged();
        } else {
            emptyHintText.setVisibility(View.GONE);

            if (!guessLikeItems.isEmpty()) {
                guessLikeItems.clear();
                guessLikeAdapter.notifyDataSetChanged();
            }
        }

        // Each redraw returns the list to the top.
        recyclerView.scrollToPosition(0);
    }

    /**
     * Called by every section that has items, so one non-empty section is enough to count as
     * loaded and hide the error views.
     */
    private void markLoaded() {
        if (!hasLoadedData) {
            hasLoadedData = true;
        }
        hideErrorViews();
    }

    // 加载错误、无网络提示视图
    private View loadErrorView, netErrorView;

    /**
     * This only acts after showErrorView has inflated the stub; both views are found together at
     * that point, so netErrorView is non-null whenever loadErrorView is.
     */
    private void hideErrorViews() {
        if (loadErrorView != null) {
            loadErrorView.setVisibility(View.GONE);
            if (loadErrorView.getVisibility() == View.VISIBLE) {
                loadErrorView.setVisibility(View.GONE);
            }
            if (netErrorView.getVisibility() == View.VISIBLE) {
                netErrorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 未加载过数据时显示加载错误或无网络提示
     */
    private void showErrorView(boolean netError) {
        // Error views appear only while nothing has loaded. The first call inflates the stub.
        // netError then selects which of the two views is visible, for example the net-error view
        // after code 429003314, and hides the other.
        if (hasLoadedData) {
            hideErrorViews();
        } else {
            if (loadErrorView == null) {
                tipContainerStub.inflate();
                loadErrorView = headerView.findViewById(R.id.viewLoadError);
                netErrorView = headerView.findViewById(R.id.viewNetError);
                loadErrorView.findViewById(R.id.ivEmptyTip).setOnClickListener(this);
                netErrorView.findViewById(R.id.ivNetErrorTip).setOnClickListener(this);
            } else if (loadErrorView.getVisibility() != View.VISIBLE) {
                loadErrorView.setVisibility(View.VISIBLE);
            }
            if (netError) {//网络异常
                if (loadErrorView.getVisibility() == View.VISIBLE) {
                    loadErrorView.setVisibility(View.GONE);
                }
                netErrorView.setVisibility(View.VISIBLE);
            } else {//请求异常
                if (netErrorView.getVisibility() == View.VISIBLE) {
                    netErrorView.setVisibility(View.GONE);
                }
                loadErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 本地缓存中读取
     */
    public void loadCachedData() {
        // Resets hasLoadedData before reading the cache. An empty cache triggers a network request
        // for page 1; a parse failure is printed, and the screen keeps whatever it already shows.
        String data = CacheManager.getInstance().getCache("FIRST_DATA");
        hasLoadedData = false;
        if (TextUtils.isEmpty(data)) {
            requestFirstData();
        } else {
            FirstDataBean response = null;
            try {
                response = JsonUtil.convertJsonToObject(data, FirstDataBean.class);
                showFirstData(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 加载失败时自动重试，最多3次
     */
    private void retryLoad() {
        // Retries only while the list is still empty. Each retry's own failure can call back here
        // through onError, so three failures in a row end the chain.
        if (guessLikeItems.isEmpty() && maxRetryCount > retryCount) {
            requestFirstData();
            retryCount++;
        }
    }

    /*
     * 检查应用更新
     */
    private void checkAppUpdate() {
        // Skipped once updateChecked is set. A status of 0 returns before setting it, so later
        // calls query again. note1, note2 and note3 carry the version, URL and description passed
        // to UpdateApp.
        if (!updateChecked) {
            HttpRequestHelper.checkAppUpdate(new CustomHttpResponseCallback<AboutBean>() {
                @Override
                public void onSuccess() {
                    if (isSuccess()) {
                        if (getResponseBean().list.status == 0)
                            return;

                        updateChecked = true;
                        String version = getResponseBean().list.note1;
                        String url = getResponseBean().list.note2;
                        String desc = getResponseBean().list.note3;
                        Logger.logErrorDefault("更新url------->" + url);

                        if (updateDialogShown == 0) {//dialog 尚未显示
                            new UpdateApp(getActivity(), version, url, desc, getResponseBean().list.force).update();
                            updateDialogShown = 1;
                        }
                    }
                }
            });
        }
    }

    /**
     * 实现定位回调
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        // Works as a one-shot listener. A null fix or loc type 167 is ignored; the first other fix
        // is stored on the activity intent, and the helper is stopped and released before the city
        // is handled.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == 167) {
                return;
            }

            getActivity().getIntent().putExtra("location", location);

            //获取当前所在城市
            if (locationHelper != null) {
                locationHelper.stop();
                locationHelper.unregisterListener(this); // 注销掉监听
                locationHelper = null;
            }

            if (TextUtils.isEmpty(location.getCity())) {//如果没有开启定位
                setCityText(cityDisplayName);//重新设置名称，默认展示名称

                if (page == 1) {
                    onRefresh(); //请求首页广告信息
                }
            } else {

                handleLocation(location);
            }
        }
    };

    /**
     * The helper is built lazily, because onPause and locationListener release it by setting it to
     * null.
     */
    private void startLocating() {
        if (locationHelper == null) {
            createLocationHelper();
        }
        locationHelper.start();
    }

    /**
     * The activity's "from" extra picks the location option: 0 selects the default option and 1
     * selects getOption(). Any other value leaves the option as the helper sets it.
     */
    private void createLocationHelper() {
        this.locationHelper = new LocationHelper(getActivity());
        this.locationHelper.registerListener(this.locationListener); //注册监听函数
        int from = getActivity().getIntent().getIntExtra("from", 0);
        if (from == 0) {
            this.locationHelper.setOption(this.locationHelper.getDefaultOption());
        } else if (from == 1) {
            this.locationHelper.setOption(this.locationHelper.getOption());
        }
    }

    /**
     * A located address that does not contain the stored city leads to a popup. If the located
     * city matches an entry with an id in the first city list, the popup offers a switch;
     * otherwise it offers to pick a city. A matching address on page 1 reloads.
     */
    private void handleLocation(BDLocation location) {
        if (!StringUtils.containsCity(location.getAddress().address, GreenDaoHelper.getInstance().getCurrentCityInfo().getCity())) {//没有包含该城市
            List<CityListEntity> cities = GreenDaoHelper.getInstance().getFirstCityList();
            if (!SystemUtils.isCollectionEmpty(cities)) {
                for (CityListEntity city : cities) {
                    if (StringUtils.equalsCity(location.getCity(), city.getName())) {// 城市列表中找到
                        if (!TextUtils.isEmpty(city.getCityID())) {
                            showCityPopup(location, city.getCityID());
                            return;
                        }
                    }
                }
            }

            showCityPopup(location, null);
        } else {
            if (page == 1) {
                Logger.logErrorDefault("Latitude-->" + location.getLatitude());
                Logger.logErrorDefault("Longitude-->" + location.getLongitude());
                // A CityEntity is built from the fix only when no city is stored.
                if (GreenDaoHelper.getInstance().getCurrentCityInfo() == null) {
                    CityEntity cityEntity = new CityEntity();
                    cityEntity.setCity(location.getCity());
                    cityEntity.setLatitude("" + location.getLatitude());
                    cityEntity.setLongitude("" + location.getLongitude());
                    cityEntity.setCityid(cityId);
                    GreenDaoHelper.getInstance().saveCityInfo(cityEntity);
                }
                onRefresh(); //请求首页广告信息
            }
        }
    }

    private void showCityPopup(BDLocation location, String locationCityId) {
        // The content, the button texts and the second button's action all depend on whether a
        // city id was found for the located city.
        tipPopup = new CommonUnforcedInteractivePopup(getContext());
        tipPopup.setContent(String.format(getString(TextUtils.isEmpty(locationCityId) ? R.string.txt_popupToCheckCity
                : R.string.txt_popupSwitchCity), location.getCity()));
        tipPopup.setButtons(1, getResources().getStringArray(TextUtils.isEmpty(locationCityId) ? R.array.popup_ToCheckCity
                : R.array.popup_SwitchCity), new BasePopup.OnClickListener() {
            // The first button either continues a pending forced logout or moves on to the update
            // check; in both cases it drops the popup reference.
            @Override
            public void onClick() {
                if (((MainActivity) getActivity()).isDoubleClickExit() || logoutPending) {
                    AccountUtils.showForcedLogout(getActivity(), 0);
                    ((MainActivity) getActivity()).resetDoubleClickExit();
                    logoutPending = false;
                } else {
                    checkAppUpdate();
                }
                tipPopup = null;
            }
        }, new BasePopup.OnClickListener() {
            @Override
            public void onClick() {
                // With no matching id, the second button opens CityActivity with this fix and the
                // current ids. The result arrives under request code 1.
                if (TextUtils.isEmpty(locationCityId)) {
                    Intent intent = new Intent(getActivity(), CityActivity.class);
                    intent.putExtra("location", location);

                    intent.putExtra("intent_data", cityDisplayName);
                    if (null != GreenDaoHelper.getInstance() && GreenDaoHelper.getInstance().getCurrentCityInfo() != null) {
                        intent.putExtra("intent_id", GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid());
                        intent.putExtra("subid", GreenDaoHelper.getInstance().getCurrentCityInfo().getSubid());
                    }
                    startActivityForResult(intent, 1);
                    tipPopup = null;
                } else {
                    if (((MainActivity) getActivity()).isDoubleClickExit() || logoutPending) {//已登录  需要切换账户
                        AccountUtils.showForcedLogout(getActivity(), 0);
                        ((MainActivity) getActivity()).resetDoubleClickExit();
                        logoutPending = false;
                    } else {//检查更新
                        checkAppUpdate();
                    }

                    // Accepting the switch stores the located city as current, as a whole city
                    // picked in CityActivity: no district of the old city is kept. needReset makes
                    // the next successful response clear the old sections before the new ones are
                    // drawn.
                    cityDisplayName = location.getCity();
                    cityId = locationCityId;
                    cityType = 0;
                    subId = null;
                    subDistrict = null;
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                    // The stored entity is reused when present, so fields not set here, such as
                    // country, state and street, keep their values.
                    CityEntity cityEntity = GreenDaoHelper.getInstance().getCurrentCityInfo();
                    if (cityEntity == null) {
                        cityEntity = new CityEntity();
                    }

                    cityEntity.setCity(cityDisplayName);
                    cityEntity.setLatitude(latitude);
                    cityEntity.setLongitude(longitude);
                    cityEntity.setCityid(cityId);
                    cityEntity.setSubid(subId);
                    cityEntity.setSub(subDistrict);
                    GreenDaoHelper.getInstance().saveCityInfo(cityEntity);
                    tipPopup = null;
                    setCityText(cityDisplayName);
                    needReset = true;
                    onRefresh();
                }
            }
        });

        // If the popup cannot be shown yet, it waits in tipPopup until handler message 0 calls
        // showCityPopupIfNeeded.
        if (this.shouldShowPopup) {
            showCityPopupIfNeeded();
        }
    }

    /**
     * Strips one trailing "市" for display, so "杭州市" shows as "杭州"; names ending in "区" or "县" are
     * unchanged.
     */
    private void setCityText(String text) {
        locationText.setText(text.endsWith("市") ? text.substring(0, text.length() - 1) : text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is the city picker; a null data intent, as when the picker is left without a
        // result, changes nothing.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    locationEventFlag = 0;//启动 需要执行事件回调代码
                    String city = data.getStringExtra("intent_data");
                    String cityID = data.getStringExtra("intent_id");
                    data.getStringExtra("latitude");
                    data.getStringExtra("longitude");
                    String subId = data.getStringExtra("subid");
                    int cityType = data.getIntExtra("intent_type", 0);
                    String subCity = data.getStringExtra("sub");
                    BDLocation location = data.getParcelableExtra("location");
                    // A fix returned by the picker replaces the last-known location on the
                    // activity intent.
                    if (location != null) {
                        getActivity().getIntent().putExtra("location", location);
                    }

                    // With no stored city name or id, the result is always applied and saved, and
                    // the screen reloads.
                    if (null == GreenDaoHelper.getInstance().getCurrentCityInfo() || TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentCityInfo().getCity())
                            || TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid())) {

                        needReset = true;
                        hasLoadedData = false;
                        cityDisplayName = city;
                        cityId = cityID;
                        this.cityType = cityType;
                        this.subId = subId;
                        subDistrict = subCity;
                        CityEntity cityEntity = GreenDaoHelper.getInstance().getCurrentCityInfo();
                        if (cityEntity == null) {
                            cityEntity = new CityEntity();
                        }

                        cityEntity.setCity(cityDisplayName);
                        cityEntity.setCityid(cityId);
                        cityEntity.setSubid(this.subId);
                        cityEntity.setSub(subDistrict);

                        if (location != null) {
                            cityEntity.setLatitude("" + location.getLatitude());
                            cityEntity.setLongitude("" + location.getLongitude());
                            cityEntity.setCurrentCity(location.getCity());
                        }
                        GreenDaoHelper.getInstance().saveCityInfo(cityEntity);

                        if (TextUtils.isEmpty(subDistrict)) {
                            setCityText(cityDisplayName);
                        } else {
                            setCityText(subDistrict);
                        }

                        onRefresh();
                    } else {
                        // Otherwise the result is applied only if the shown name or the id
                        // changed. The shown name is the district if present, else the city.
                        // Choosing "杭州市" with the same id while no district is stored therefore
                        // causes no reload.
                        if (!StringUtils.equalsCity(TextUtils.isEmpty(subCity) ? city : subCity, TextUtils.isEmpty(subDistrict) ? cityDisplayName : subDistrict) || !StringUtils.equal(cityID, cityId) // 与原来不同 重新加载
                                ) {
                            //更换数据源 需要重新请求接口
                            needReset = true;
                            hasLoadedData = false;
                            cityDisplayName = city;
                            cityId = cityID;
                            this.cityType = cityType;
                            this.subId = subId;
                            subDistrict = subCity;
                            CityEntity cityEntity = GreenDaoHelper.getInstance().getCurrentCityInfo();
                            if (cityEntity == null) {
                                cityEntity = new CityEntity();
                            }

                            cityEntity.setCity(cityDisplayName);
                            cityEntity.setCityid(cityId);
                            cityEntity.setSubid(this.subId);
                            cityEntity.setSub(subDistrict);

                            // In this branch, coordinates are copied only from a fix that has a
                            // city name.
                            if (location != null && !TextUtils.isEmpty(location.getCity())) {
                                cityEntity.setLatitude("" + location.getLatitude());
                                cityEntity.setLongitude("" + location.getLongitude());
                                cityEntity.setCurrentCity(location.getCity());
                            }
                            GreenDaoHelper.getInstance().saveCityInfo(cityEntity);

                            if (TextUtils.isEmpty(subDistrict)) {
                                setCityText(cityDisplayName);
                            } else {
                                setCityText(subDistrict);
                            }
                            onRefresh();
                        }
                    }


                }

                break;

            case scanRequestCode:// 扫一扫

                if (data != null) {
                    // The scanned text is passed to the host activity's handleScannedQR.
                    String result = data.getExtras().getString("result");
                    ((BaseActivity) getActivity()).handleScannedQR(result);
                }

                break;
        }
    }

    private void saveLastVisitCity() {
        // Keeps the recent-city list newest first. The name is stored without "市", and a visit
        // matching the newest entry by name or equality changes nothing.
        if (cityType != 4) {//除了定位 需要更新 历史城市访问信息
            LastVisitCityEntity lastVisitCityEntity = new LastVisitCityEntity();
            String city = cityDisplayName;
            if (city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            lastVisitCityEntity.setName(city);
            lastVisitCityEntity.setCityID(cityId);
            lastVisitCityEntity.setLat(latitude);
            lastVisitCityEntity.setLng(longitude);

            List<LastVisitCityEntity> lastVisitCityEntities = GreenDaoHelper.getInstance().getLastVisitCity();
            if (!SystemUtils.isCollectionEmpty(lastVisitCityEntities)) {//判断是否相等的城市 - 取最近
                if (lastVisitCityEntities.get(0).getName().equals(lastVisitCityEntity.getName()) || lastVisitCityEntities.get(0).equals(lastVisitCityEntity)) {
                    return;
                }

                // Removes entries with the same city id, so the new visit replaces an older one
                // rather than duplicating it.
                for (int i = 0; i < lastVisitCityEntities.size(); i++) {
                    if (lastVisitCityEntities.get(i).getCityID().equals(lastVisitCityEntity.getCityID())) {//城市一样删掉
                        lastVisitCityEntities.remove(i);
                    }
                }
            } else {
                lastVisitCityEntities = new ArrayList<>();
            }
            // Inserts the visit at the front and drops the last entry when the list passes three,
            // so [B, C, D] plus A becomes [A, B, C].
            lastVisitCityEntities.add(0, lastVisitCityEntity);
            if (lastVisitCityEntities.size() > 3) {
                lastVisitCityEntities.remove(lastVisitCityEntities.size() - 1);
            }
            GreenDaoHelper.getInstance().setLastVisitCity(lastVisitCityEntities);
        }
    }

    @Override
    public void onRefreshBefore() {
        topBackground.setAlpha(0);
        hideErrorViews();
    }

    @Override
    public void onRefresh() {
        // Restarts the tracker that the response callbacks stop.
        locationTracker.reregisterListener();
        locationTracker.startLocating();
        Logger.logInfo("养乐多", "首页刷新");
        // Clears the cached page, which a successful page-1 response writes again.
        CacheManager.getInstance().putCache("FIRST_DATA", "");

        page = 1;
        // Loading is shown only after 500 ms and only if nothing is shown yet. A response whose
        // onFinish clears loadingPending within that time never shows it.
        if (!hasLoadedData) {
            loadingPending = true;
            handler.sendEmptyMessageDelayed(1, 500);
        }
        requestFirstData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; a failure on that page decrements it again.
        page += 1;
        requestFirstData();
    }

    /**
     * 滑动Banner背景透明度ScrollListener
     */
    private int scrollOffset = 0;
    /**
     * bannerHeight holds -1 and topHeight 0 until the first positive measured heights are read and
     * kept by the scroll listener.
     */
    private float bannerHeight = -1;
    private float topHeight = 0;
    private boolean fullAlpha;

    /**
     * Fades the top bar in as the banner scrolls away, and only acts while the banner is visible.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // 首次偏移负数问题
            if (newState == RecyclerView.SCROLL_STATE_SETTLING && scrollOffset < 0) {
                // A negative offset left when settling begins is reset to 0 and treated as full
                // alpha.
                scrollOffset = 0;
                fullAlpha = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Logger.logErrorDefault("dy:" + dy);

            if (bannerLayout.getVisibility() == View.VISIBLE) {
                if (bannerHeight <= 0) {
                    bannerHeight = bannerLayout.getMeasuredHeight();
                    if (bannerHeight <= 0)//尚未测量到高度时不处理
                        return;
                }
                if (topHeight <= 0) {
                    topHeight = topLayout.getMeasuredHeight();
                }

                // A dy of 0 resets the running offset to 0.
                if (dy == 0) {
                    scrollOffset = 0;
                } else {
                    scrollOffset += dy;
                }

                // Alpha is the offset divided by banner height minus bar height, scaled to 255 and
                // rounded. With a banner of 600, a bar of 150 and an offset of 225, this gives 225
                // / 450 * 255 + 0.5 = 128.
                float amplitude = bannerHeight - topHeight;
                if (scrollOffset <= amplitude) {
                    topBackground.setAlpha((int) (scrollOffset / amplitude * 255 + 0.5));
                    fullAlpha = false;
                } else {
                    // Past the fade distance, alpha is set to 255 once, and fullAlpha stops
                    // repeated sets while scrolling further.
                    if (!fullAlpha) {
                        topBackground.setAlpha(255);
                        fullAlpha = true;
                    }
                }

                Logger.logErrorDefault("height:" + scrollOffset);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Updates the coordinates on every fix. It saves them and posts CurrentLocationEvent only
        // when a city is stored.
        cityLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();

                if (GreenDaoHelper.getInstance().getCurrentCityInfo() != null) {
                    CityEntity cityEntity = GreenDaoHelper.getInstance().getCurrentCityInfo();
                    if (cityEntity == null) {
                        cityEntity = new CityEntity();
                    }

                    cityEntity.setLatitude(latitude);
                    cityEntity.setLongitude(longitude);

                    GreenDaoHelper.getInstance().saveCityInfo(cityEntity);

                    EventBus.getDefault().post(new CurrentLocationEvent());
                }

                Logger.logInfo("养乐多", "首页定位::" + location.getLatitude() + ">> " + location.getLongitude());
            }
        };
        // The tracker is built here because onRefresh and the response callbacks use it.
        locationTracker = new LocationRequester(getActivity(), cityLocationListener);
    }

    private LocationRequester locationTracker;
    private BDLocationListener cityLocationListener;


    @Override
    public void onDestroy() {
        // Undoes the registrations from initViews and onCreate and stops any tracking still
        // running.
        EventBus.getDefault().unregister(this);
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this);
        if (locationTracker != null) {
            locationTracker.stopLocating(cityLocationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A missing city name or id opens the picker with request code 1, and the popup logic is
        // skipped.
        if (null == GreenDaoHelper.getInstance().getCurrentCityInfo()
                || TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentCityInfo().getCity())
                || TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid()))//城市错误
        {
            Intent intent = new Intent(getActivity(), CityActivity.class);
            intent.putExtra("location", (Parcelable) getActivity().getIntent().getParcelableExtra("location"));//有百度定位 传递过去
            startActivityForResult(intent, 1);
            return;
        }

        // While the ad screen is showing, the popup waits. onBackStackChanged schedules it once
        // the ad fragment is gone.
        shouldShowPopup = !((MainActivity) getActivity()).isAdShowing();

        if (shouldShowPopup) {
            //延迟一段时间在显示
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay follows onStart and onStop, so it plays only while the fragment is
        // started.
        bannerView.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerView.stopAutoPlay();
    }

    @Override
    public void onPause() {
        // Dismisses the popup and clears shouldShowPopup, so delayed messages arriving after the
        // pause show nothing.
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
        shouldShowPopup = false;


        // Releases the one-shot helper; startLocating builds a new one when needed.
        if (locationHelper != null) {
            locationHelper.unregisterListener(this.locationListener);
            locationHelper.stop();
            locationHelper = null;
        }

        super.onPause();
    }

    @Override
    public void onBackStackChanged() {//从activity中回退栈
        Log.e("firstFragmetnt回退栈", "onBackStackChanged: ");
        // The popup is allowed once no fragment is found under the ad screen fragment's class-name
        // tag; it is then shown after a 1 s delay.
        shouldShowPopup = getActivity().getSupportFragmentManager().findFragmentByTag(AdScreenFragment.class.getName()) == null;
        if (shouldShowPopup) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void showCityPopupIfNeeded() {
        // A waiting city popup is shown first. Without one, the forced logout is shown for the
        // double-click flag, or else the update check runs, so the popup's buttons lead on to the
        // same steps.
        if (this.shouldShowPopup) {
            if (this.tipPopup != null) {
                this.tipPopup.showAsync();
            } else {
                if (((MainActivity) getActivity()).isDoubleClickExit()) {
                    AccountUtils.showForcedLogout(getActivity(), 0);
                    ((MainActivity) getActivity()).resetDoubleClickExit();
                } else {
                    this.checkAppUpdate();
                }
            }
        }
    }

    /**
     * Message 0 shows the popup or its follow-up step. Message 1 shows the loading state only if
     * the request has not finished yet.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showCityPopupIfNeeded();
                    break;
                case 1:
                    if (loadingPending) {
                        setLoading(true);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Drops the reference without dismissing the popup, so showCityPopupIfNeeded will not show it
     * again.
     */
    public void clearPopup() {
        if (tipPopup != null) {
            tipPopup = null;
        }
    }

    /**
     * 定位消息处理
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCurLocationEvent(CurrentLocationEvent event) {
        // Only resets locationEventFlag to 1; the event triggers no other work here.
        Logger.logInfo("养乐多", "首页的event回调flag :" + locationEventFlag);
        if (locationEventFlag == 1) {
            return;
        }
        locationEventFlag = 1;
    }

    @Override
    public void OnBannerClick(int position) {
        if (!SystemUtils.isCollectionEmpty(bannerItems)) {
            // The position indexes bannerItems, which is kept in the same order as the URLs given
            // to the banner.
            FirstDataBean.BannerItem bannerItem = bannerItems.get(position);
            if (null == bannerItem) {
                return;
            }
            switch (bannerItem.getActionType()) {
                case "1"://商家
                    Intent i = new Intent(getActivity(), BusinessActivity.class);
                    i.putExtra("intent_type", bannerItem.getActionParameter());
                    startActivity(i);
                    break;
                case "2"://团购
                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("intent_data", bannerItem.getTitle());
                    intent.putExtra("intent_type", bannerItem.getActionParameter());
                    startActivity(intent);
                    break;
                case "3"://链接
                    Intent intentWeb = new Intent(getActivity(), WebActivity.class);
                    intentWeb.putExtra("intent_data", bannerItem.getTitle());
                    intentWeb.putExtra("intent_url", bannerItem.getActionParameter());
                    startActivity(intentWeb);
                    break;
            }
        }
    }

    OnTaggedClickListener quickTileClickListener = new OnTaggedClickListener() {
        @Override
        public void onClick(View v, int type, int index, int flag) {
            // Routing goes by tile title: all-kinds and score-mall tiles open their own screens,
            // food opens CateActivity, and other tiles open SearchActivity. Both of the latter get
            // the title and the category id.
            if ("全部分类".equals(quickTiles.get(index).getTitle())) {
                startActivity(new Intent(getActivity(), AllKindsActivity.class));
            } else if ("美食".equals(quickTiles.get(index).getTitle())) {
                Intent i = new Intent(getActivity(), CateActivity.class);
                i.putExtra("intent_type", quickTiles.get(index).getTitle());
                if (quickTiles.get(index).getCate_id() != null) {
                    i.putExtra("intent_id", quickTiles.get(index).getCate_id());
                }
                startActivity(i);
            } else if ("积分商城".equals(quickTiles.get(index).getTitle())) {//积分商城
                Intent i = new Intent(getActivity(), ScoreMarketActivity.class);
                startActivity(i);
            } else {
                Intent i = new Intent(getActivity(), SearchActivity.class);
                i.putExtra("intent_type", quickTiles.get(index).getTitle());
                if (quickTiles.get(index).getCate_id() != null) {
                    i.putExtra("intent_id", quickTiles.get(index).getCate_id());
                }
                startActivity(i);
            }
        }
    };

    /**
     * <p>猜你所喜Item点击响应</p>
     */
    OnTaggedClickListener guessLikeClickListener = new OnTaggedClickListener() {
        @Override
        public void onClick(View v, int type, int index, int flag) {
            // The tagged index is used directly on the adapter's data list to send the deal id and
            // distance to the detail screen.
            if (guessLikeAdapter.data == null) {
                return;
            }

            if (guessLikeAdapter.data.size() > 0) {
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("intent_type", guessLikeAdapter.data.get(index).getTuan_id());
                intent.putExtra("distance", guessLikeAdapter.data.get(index).getD());
                startActivity(intent);
            }
        }
    };
}
