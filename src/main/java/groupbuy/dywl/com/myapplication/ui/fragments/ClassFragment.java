/*
 * Category home screen with four ClassItemFragment pages in a NoScrollViewPager, switched by four
 * tab labels, plus a location bar that answers location requests over EventBus. A
 * RequestLocationMessageEvent either starts a Baidu location fix or is answered at once with
 * cached longitude, latitude and, after an address is picked in ChangeAddressActivity, the chosen
 * businessId. Answers go out as ResponseLocationMessageEvent posts. The location listener stores
 * each fix, stamps lastLocateTime, saves the coordinates to the current CityEntity through
 * GreenDaoHelper and posts its own response. The client is created on the first request and
 * released in onDestroy.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CollectionPagerAdapter;
import groupbuy.dywl.com.myapplication.base.BaseFragment;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.CurrentLocationEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.RequestLocationMessageEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.ResponseLocationMessageEvent;
import groupbuy.dywl.com.myapplication.ui.activities.ChangeAddressActivity;
import groupbuy.dywl.com.myapplication.ui.activities.SearchHistoryActivity;
import dywl.baidu.map.widget.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类: 首页
 * ========================================
 */
public class ClassFragment extends BaseFragment implements View.OnClickListener {
    private TextView addressText;
    private RelativeLayout searchLayout;

    private List<Fragment> fragments;
    private NoScrollViewPager viewPager;
    private CollectionPagerAdapter pagerAdapter;
    /**
     * tabContents[i] and tabViews[i] belong to pager page i, so indexes 0 to 3 must match the
     * pager order.
     */
    private View[] tabContents;
    private TextView[] tabViews;

    /* 经纬度 */
    private String longitude = null;
    private String latitude = null;

    // 判断是否通过选择地址来定位
    private boolean hasBusiness;

    /**
     * Both come from the ChangeAddressActivity result; businessId is sent with later responses.
     */
    private String businessId;
    private String businessName;

    /* 百度定位及其监听 */
    private LocationClient locationClient = null;
    private long lastLocateTime;    // 上次定位时间
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes; cached coordinates older than this force a new fix
     * in onRequestLocation.
     */
    private final long maxLocationAgeMs = 10 * 60 * 1000;   // milliseconds

    /**
     * Tinted with theme_focus while idle; the tint is cleared during a fix and restored when a
     * result arrives.
     */
    private Drawable locationIcon;

    @Override
    protected int layoutResId() {
        return R.layout.fragment_class;
    }

    @Override
    protected void initViews() {
        addressText = findViewById(R.id.tv_addr);
        searchLayout = findViewById(R.id.rl_search);
        findViewById(R.id.layoutLocation).setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        tabContents = new View[4];
        tabViews = new TextView[4];
        tabContents[0] = findViewById(R.id.v0);
        tabContents[1] = findViewById(R.id.v1);
        tabContents[2] = findViewById(R.id.v2);
        tabContents[3] = findViewById(R.id.v3);
        tabViews[0] = findViewById(R.id.tab0);
        tabViews[1] = findViewById(R.id.tab1);
        tabViews[2] = findViewById(R.id.tab2);
        tabViews[3] = findViewById(R.id.tab3);
        // 0xfff74547 marks the selected tab and 0xff222222 the others (see resetTabs); tab 0
        // starts selected to match the pager's first page.
        tabViews[0].setTextColor(0xfff74547);
        for (int i = 0; i < 4; i++) {
            tabViews[i].setOnClickListener(this);
        }

        locationIcon = findViewById(R.id.ivLocation).getBackground();
        // The LightingColorFilter multiplies by black and adds theme_focus, so every pixel's RGB
        // becomes the theme colour while its alpha is kept.
        locationIcon.setColorFilter(new LightingColorFilter(0xff000000, ContextCompat.getColor(getContext(), R.color.theme_focus)));
    }

    @Override
    protected void initData() {
        initViewPager();
    }

    /** 初始化百度定位 */
    private void initLocationClient() {
        locationClient = new LocationClient(getContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // The listener is registered once here; startLocating reuses this client for every later
        // fix.
        locationClient.registerLocationListener(locationListener);
    }

    private void startLocating() {
        if (locationClient == null) {
            initLocationClient();
        }
        addressText.setText("定位中");
        locationIcon.clearColorFilter();
        // Each start yields one fix, because the listener stops the client on its first result.
        locationClient.start();
    }

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            locationClient.stop();

            Logger.logErrorDefault("Street========>" + bdLocation.getStreet());
            locationIcon.setColorFilter(new LightingColorFilter(0xff000000, ContextCompat.getColor(getContext(), R.color.theme_focus)));
            // An empty city counts as failure: the label says so, but longitude and latitude keep
            // their earlier values and are still posted below, null before any good fix.
            if (TextUtils.isEmpty(bdLocation.getCity())) {
                addressText.setText("定位失败");
            } else {
                longitude = bdLocation.getLongitude() + "";
                latitude = bdLocation.getLatitude() + "";
                lastLocateTime = System.currentTimeMillis();

                // The street is shown, falling back to the district when the street is empty.
                addressText.setText(TextUtils.isEmpty(bdLocation.getStreet()) ? bdLocation.getDistrict() : bdLocation.getStreet());

                // 保存定位坐标
                CityEntity cityEntity = GreenDaoHelper.getInstance().getCurrentCityInfo();
                if (cityEntity == null) {
                    cityEntity = new CityEntity();
                }
                if (bdLocation != null) {
                    cityEntity.setLatitude(bdLocation.getLatitude() + "");
                    cityEntity.setLongitude(bdLocation.getLongitude() + "");
                    GreenDaoHelper.getInstance().saveCityInfo(cityEntity);
                }
            }
            Logger.logErrorDefault("class---lng---------" + longitude);
            Logger.logErrorDefault("class---lat---------" + latitude);
            // This response carries a null businessId and isOnRefresh false, whichever mode made
            // the request.
            EventBus.getDefault().post(new ResponseLocationMessageEvent(longitude, latitude, null, false));
        }
    };

    private void initViewPager() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);

        fragments = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ClassItemFragment fragment = new ClassItemFragment();
            Bundle bundle = new Bundle();
            // Each page learns its index 0 to 3 through intent_type.
            bundle.putInt("intent_type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new CollectionPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(getContext(), SearchHistoryActivity.class));
                break;

            case R.id.tab0:
                resetTabs();
                tabContents[0].setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                tabViews[0].setTextColor(0xfff74547);
                break;

            case R.id.tab1:
                resetTabs();
                tabContents[1].setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                tabViews[1].setTextColor(0xfff74547);
                break;

            case R.id.tab2:
                resetTabs();
                tabContents[2].setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(2);
                tabViews[2].setTextColor(0xfff74547);
                break;

            case R.id.tab3:
                resetTabs();
                tabContents[3].setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(3);
                tabViews[3].setTextColor(0xfff74547);
                break;

            case R.id.layoutLocation:
                // Request code 1 pairs with the case in onActivityResult.
                startActivityForResult(new Intent(getContext(), ChangeAddressActivity.class), 1);
                break;
            default:
                break;
        }
    }

    private void resetTabs() {
        for (int i = 0; i < 4; i++) {
            tabContents[i].setVisibility(View.GONE);
            tabViews[i].setTextColor(0xff222222);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only result code 2 is handled. It switches to business mode, which stays on for
                // this fragment's life since nothing here clears hasBusiness.
                if (resultCode == 2) {
                    if (!hasBusiness) {
                        hasBusiness = true;
                    }
                    businessId = data.getStringExtra("businessId");
                    businessName = data.getStringExtra("name");
                    addressText.setText(businessName);
                    // The cached coordinates go out with the new businessId and isOnRefresh false.
                    EventBus.getDefault().post(new ResponseLocationMessageEvent(longitude, latitude, businessId, false));
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestLocation(RequestLocationMessageEvent messageEvent) {
        // In business mode a fix is needed only when there is neither a businessId nor both
        // coordinates. Otherwise the cached values and businessId are posted, echoing the
        // request's isOnRefresh.
        if (hasBusiness) {
            if (TextUtils.isEmpty(businessId) && (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))) {
                startLocating();
            } else {
                EventBus.getDefault().post(new ResponseLocationMessageEvent(longitude, latitude, businessId, messageEvent.isOnRefresh));
            }
        } else {
            // Example: a fix 11 minutes old gives 660000 > 600000, so only a new fix starts. One 4
            // minutes old gives 240000, so the cached values are posted now and a new fix starts
            // as well, which the listener posts again on arrival. lastLocateTime starts at 0, so
            // the first request always locates.
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || System.currentTimeMillis() - lastLocateTime > maxLocationAgeMs) {
                startLocating();
            } else {
                startLocating();
                EventBus.getDefault().post(new ResponseLocationMessageEvent(longitude, latitude, null, messageEvent.isOnRefresh));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCurLocationEvent(CurrentLocationEvent currentLocationEvent) {
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            // Only a client created by startLocating needs releasing; the listener is removed
            // before the client is stopped.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        try {
            // Clears Fragment's private mChildFragmentManager by reflection, so when this fragment
            // is attached again getChildFragmentManager has no manager from the previous host to
            // reuse. If the field is absent or access fails, the stack trace is printed and detach
            // proceeds.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        super.onDetach();
    }
}
