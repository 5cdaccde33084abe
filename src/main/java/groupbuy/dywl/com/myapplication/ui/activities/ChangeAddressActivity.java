/*
 * Lets the user choose a location either by searching business areas by keyword within the current
 * city or by taking a device location fix. Each text change with non-empty input sends a search,
 * and the response replaces businesses, which the adapter shows, switching between the result list
 * and the no-data view. Tapping a result, or receiving a location with a street, returns result
 * code 2 with a name plus either businessId or lng and lat extras, then finishes. The location
 * client is built on the first locate tap, and onDestroy unregisters its listener and stops it.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.SearchBusinessAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.SearchBusinessBean;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class ChangeAddressActivity extends BaseActivity {


    private ClearEditText addressInput;
    private LinearLayout locateLayout;
    private LinearLayout noDataLayout;
    private RecyclerView resultList;
    private SearchBusinessAdapter adapter;
    /**
     * Read once in bindViews from the stored current city and sent with every search.
     */
    private String cityId;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to refresh
     * the list.
     */
    private List<SearchBusinessBean.ListBean> businesses;

    /**
     * Stays null until the first tap on the locate row.
     */
    public LocationClient locationClient = null;

    @Override
    protected int layoutResId() {
        return R.layout.activity_change_address;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "切换地址", "");
        bindViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerViewEvent() {

    }

    public void bindViews() {
        // Created before the adapter, since the adapter is built around this same list instance.
        businesses = new ArrayList<>();
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        addressInput = (ClearEditText) findViewById(R.id.et_addr);
        locateLayout = (LinearLayout) findViewById(R.id.ll_dinwei);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        resultList = (RecyclerView) findViewById(R.id.recyclerView);
        resultList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        adapter = new SearchBusinessAdapter(this, businesses);
        resultList.setAdapter(adapter);
        adapter.setOnClickListener(itemClickListener);
        locateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startLocation only builds and configures the client; start() runs on every tap,
                // including later ones.
                if (locationClient == null) {
                    startLocation();
                }
                locationClient.start();
            }
        });
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty change sends a request. Clearing the field restores the locate
                // row and hides both the list and the no-data view.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchBusiness(s.toString());
                    locateLayout.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                } else {
                    locateLayout.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Hides the keyboard and consumes the action only when there is no key event or
                // its code is 1, and the action id equals the field's IME option; other actions
                // fall through as unhandled.
                if ((event == null || event.getKeyCode() == 1) && (actionId == addressInput.getImeOptions())) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(addressInput.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * 查询商圈
     *
     */
    private void searchBusiness(String content) {
        // The search is scoped by city_id and filtered by the typed keyword.
        HttpParams params = new HttpParams();
        params.put("city_id", cityId);
        params.put("keyword", content);
        HttpRequestHelper.searchBusiness(params, new CustomHttpResponseCallback<SearchBusinessBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // Cleared before adding so each successful response replaces earlier results;
                    // a failed response leaves the list as it was.
                    businesses.clear();
                    if (!SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                        businesses.addAll(getResponseBean().list);
                        resultList.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        resultList.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int menu, int position, int status) {
            switch (menu) {
                // Only menu value 256 is handled; it returns the business at the clicked position
                // with result code 2.
                case 256:
                    Intent intent = new Intent();
                    intent.putExtra("name", businesses.get(position).name);
                    intent.putExtra("businessId", businesses.get(position).id);
                    setResult(2, intent);
                    finish();
                    break;
            }
        }
    };


    private void startLocation() {
        // The loading indicator stays on until onReceiveLocation turns it off.
        setLoading(true);
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Latitude and longitude come back in the bd09ll coordinate type requested here.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setIsNeedLocationDescribe(true);//返回的定位结果包含地址描述
        option.setNeedDeviceDirect(false);//好像是设置手机头指向
        option.setLocationNotify(false);//设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(true);//设置定位SDK内部是否在杀死后台定位进程，默认是true，杀死
        option.setIsNeedLocationDescribe(true); //可选，是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true); //可选，是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.SetIgnoreCacheException(false);//设置是否收集crash信息，默认收集，即参数为false
        // The options and listener must be in place before start() is called in the locate click
        // handler.
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            setLoading(false);
            //将定位的街道信息保存
            GreenDaoHelper.getInstance().getCurrentCityInfo().setStreet(location.getStreet());
            if (location.getStreet() == null) {
                showMessage("定位失败,请检查是否授权应用定位或网络是否正常！");
            } else {
                String street = location.getStreet();
                Logger.logErrorDefault("getStreet======" + location.getStreet());
                Logger.logErrorDefault("type======" + location.getLocType());
                if (location.getPoiList() != null) {
                    Logger.logErrorDefault("getPoiname======");
                }
                // Latitude and longitude are stored as strings through string concatenation.
                GreenDaoHelper.getInstance().getCurrentCityInfo().setLatitude("" + location.getLatitude());
                GreenDaoHelper.getInstance().getCurrentCityInfo().setLongitude("" + location.getLongitude());

                Intent intent = new Intent();
                intent.putExtra("name", street);
                intent.putExtra("lng",String.valueOf(location.getLongitude()));
                intent.putExtra("lat",String.valueOf(location.getLatitude()));
                setResult(2, intent);
                // Stopped before finishing so no further fixes arrive for this screen.
                locationClient.stop();
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Null when the locate row was never tapped, so there is nothing to unregister or stop.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }
}
