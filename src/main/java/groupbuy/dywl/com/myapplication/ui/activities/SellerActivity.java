/*
 * Runs the first step of a merchant application. The user picks an industry from categories
 * fetched at startup, then a province, city and area from bundled city data, then a street that
 * the server returns for that area. The picks build up in fields (industryId, cityId, areaId,
 * businessId). onClick checks them and packs them, with the stored coordinates, into a SellerBean
 * for SellerSubmitActivity. A street can only be picked once a region is chosen, and choosing a
 * different area clears the street. When the submit screen reports success with result code 1001,
 * this screen closes too.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.HttpManager;
import groupbuy.dywl.com.myapplication.common.utils.JsonUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.DailiCityBean;
import groupbuy.dywl.com.myapplication.model.bean.KindsBean;
import groupbuy.dywl.com.myapplication.model.bean.SellerBean;
import groupbuy.dywl.com.myapplication.model.bean.Streetbean;
import groupbuy.dywl.com.myapplication.ui.controls.StartCustomTextView;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;
import groupbuy.dywl.com.myapplication.ui.controls.WheelView;
import groupbuy.dywl.com.myapplication.ui.controls.citySelector.AddressSelector;
import groupbuy.dywl.com.myapplication.ui.controls.citySelector.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 卖家申请
 */


public class SellerActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlHangye;
    private RelativeLayout rlDiqu;
    private RelativeLayout rlStreet;
    private TextView tvNext;
    private TextView tvHangye;
    private TextView tvAddr;
    private TextView tvStreet;
    private int mode = 0;
    private StartCustomTextView tvStart;
    /**
     * Holds the wheel of whichever popup was shown last. The industry and street popups both
     * assign it before filling it, and their confirm buttons read the centered item through this
     * field.
     */
    private WheelView wheelView;

    /**
     * Stays 0 until an industry is confirmed in showPopDeom, then becomes 1. The next button
     * refuses to continue while it is 0.
     */
    private int select = 0;
    private String cityJson;
    /**
     * Filled asynchronously by the kinds request in initData. If that request fails or has not
     * returned yet, the list stays empty and the industry wheel opens with no rows.
     */
    private List<KindsBean.KindsItem> items;
    private int failnum = 0;
    private String userId;
    private String token;

    private String latitude;
    private String longitude;
    /**
     * cityId and areaId are set together when an area is picked, so a non-empty cityId means
     * areaId is set too. businessId is the chosen street and is cleared whenever the area changes.
     */
    private String cityId;
    private String areaId;
    private String extraText;
    private String province;
    private String businessId;
    private String industryId;
    /**
     * The three region levels fed to the AddressSelector. cities and areas are cleared and
     * refilled in place each time a higher level is picked.
     */
    private ArrayList<DailiCityBean.ListBean.ChildBeanXX> provinces = new ArrayList<>();
    private ArrayList<DailiCityBean.ListBean.ChildBeanXX.ChildBeanX> cities = new ArrayList<>();
    private ArrayList<DailiCityBean.ListBean.ChildBeanXX.ChildBeanX.ChildBean> areas = new ArrayList<>();
    /**
     * Indexes of the picked province and city. They are kept so the area step can build the full
     * region name and read the city id from the lists.
     */
    private int selectedProvince, selectedCity;

    @Override
    protected int layoutResId() {
        return R.layout.activity_seller;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "成为商家", "");
        findViews();
    }

    @Override
    protected void registerViewEvent() {

    }

    private void findViews() {
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvHangye = (TextView) findViewById(R.id.tv_hangye);
        tvAddr = (TextView) findViewById(R.id.tv_addr);
        tvStreet = (TextView) findViewById(R.id.tv_street);
        rlHangye = (RelativeLayout) findViewById(R.id.rl_hangye);
        rlDiqu = (RelativeLayout) findViewById(R.id.rl_diqu);
        rlStreet = (RelativeLayout) findViewById(R.id.rl_street);

        tvNext.setOnClickListener(this);
        rlHangye.setOnClickListener(this);
        rlDiqu.setOnClickListener(this);
        rlStreet.setOnClickListener(this);
    }


    @Override
    protected void initData() {

        // Provinces are parsed from the CityData.json text, and only the first entry of the parsed
        // list supplies them.
        cityJson = StringUtils.getJson(this, "CityData.json");
        provinces.addAll(JsonUtils.fromJson(cityJson, DailiCityBean.class).list.get(0).Province);
        items = new ArrayList<>();
        // The industries are the server's categories.
        HttpRequestHelper.getAllKinds(new CustomHttpResponseCallback<KindsBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    items.addAll(getResponseBean().allKinds);
                }
            }
        });
        // The user id and token are sent with the street request. The current city's latitude and
        // longitude go into the SellerBean as lat and lng.
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        latitude = GreenDaoHelper.getInstance().getCurrentCityInfo().getLatitude();
        longitude = GreenDaoHelper.getInstance().getCurrentCityInfo().getLongitude();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The checks run in order: industry first, then street. The street check also
                // covers the region, because a street can only be chosen after an area.
                if (select == 0) {
                    ToastUtils.showToast(this, "请选择行业");
                    return;
                }
                if (TextUtils.isEmpty(businessId)){
                    ToastUtils.showToast(this, "请选择街道地址");
                    return;
                }
                SellerBean sellerBean = new SellerBean();
                sellerBean.lat=latitude;
                sellerBean.lng=longitude;
                sellerBean.area_id=areaId;
                sellerBean.city_id=cityId;
                sellerBean.business_id=businessId;
                sellerBean.industry_id=industryId;
                // The address is the region text followed directly by the street text, with no
                // separator, for example province, city and area names and then the street name.
                sellerBean.addr=tvAddr.getText().toString()+tvStreet.getText().toString();
                Intent intent = new Intent(this,SellerSubmitActivity.class);
                intent.putExtra("intent_data", sellerBean);
                // Request code 1001 is matched in onActivityResult below.
                startActivityForResult(intent,1001);
                break;
            case R.id.rl_hangye:
                showPopDeom();
                break;
            case R.id.rl_diqu:
                mode = 4;
                showCityPicker();
                break;
            case R.id.rl_street:
                // Checks cityId, which is only set together with areaId when an area is picked, so
                // the street request always has an area to query.
                if (TextUtils.isEmpty(cityId)) {
                    ToastUtils.showToast(this, "请选择地区");
                    return;
                }
                getStreetViewData();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // SellerSubmitActivity sets result 1001 after a successful submission, so this
                // screen closes as well.
                if (resultCode == 1001) {
                    finish();
                }
                break;
        }
    }

    /**
     * 请求街道地址数据
     */
    private void getStreetViewData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userid", userId);
        httpParams.put("token", token);
        // Streets are requested for the picked area. The log line below hides the token as "***".
        httpParams.put("areaid", areaId);
        setLoading(true);
        Logger.logErrorDefault("街道url---->" + "https://api.shop.example/apiv200/api/MerchantCertification/business"
                + "/userid" + "/" + userId + "/token" + "/" + "***" + "/areaid" + "/" + cityId);
        HttpManager.executePost(this, "https://api.shop.example/apiv200/api/MerchantCertification/business", httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                setLoading(false);
                Logger.logErrorDefault("s--->" + s);
                Streetbean streetbean = JsonUtils.fromJson(s, Streetbean.class);
                // Only a parsed response with status 1 opens the street picker. Any other response
                // just hides the loading indicator.
                if (streetbean != null && streetbean.status == 1) {
                    showPopStreet(streetbean);
                }
            }
        });
    }

    private void showPopStreet(final Streetbean streetbean) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_hangye, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("街道选择");
        wheelView = (WheelView) view.findViewById(R.id.wheel);
        wheelView.clearData();
        // Each street row shows its name and carries its whole list entry, which the confirm
        // button reads back.
        if (streetbean.list != null && streetbean.list.size() > 0) {
            for (int i = 0; i < streetbean.list.size(); i++) {
                wheelView.addData(streetbean.list.get(i).name, streetbean.list.get(i));
            }
        }
        wheelView.setCenterItem(1);
        final WPopupWindow popupWindow = new WPopupWindow(view);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        view.findViewById(R.id.tv_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ((Streetbean.ListBean) wheelView.getCenterItem()).name;
                // The street's cityid field becomes businessId, the value the next button checks
                // and that is sent on as business_id.
                businessId = ((Streetbean.ListBean) wheelView.getCenterItem()).cityid;
                tvStreet.setText(name);
                popupWindow.dismiss();
            }
        });
    }

    private void showPopDeom() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_hangye, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("行业类型");
        wheelView = (WheelView) view.findViewById(R.id.wheel);
        wheelView.clearData();
        // Rows come from whatever items holds at the moment the popup opens.
        for (KindsBean.KindsItem kind : items) {
            wheelView.addData(kind.kindPTitle, kind);
        }
        wheelView.setCenterItem(1);
        final WPopupWindow popupWindow = new WPopupWindow(view);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        view.findViewById(R.id.tv_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KindsBean.KindsItem kind = (KindsBean.KindsItem) wheelView.getCenterItem();
                tvHangye.setText(kind.kindPTitle);
                industryId = kind.kindPId;
                popupWindow.dismiss();
                // select changes only when a kind is confirmed here, together with the shown title
                // and industryId.
                select = 1;
            }
        });
    }

    /**
     * 地区选择 over CityData.json, as BeMakerActivity picks its region: province, city, then area.
     */
    private void showCityPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_choose_city, null);
        AddressSelector addressSelector = (AddressSelector) view.findViewById(R.id.address);
        addressSelector.setCities(provinces);
        final WPopupWindow popupWindow = new WPopupWindow(view);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.rl_deteleCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        addressSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, Object item, int tabIndex, int index) {
                // tabIndex is the level: 0 province, 1 city, 2 area. Picking province index 3
                // replaces cities with provinces[3].Cities and shows them. Picking city index 0
                // after that replaces areas with cities[0].Area.
                switch (tabIndex) {
                    case 0:
                        selectedProvince = index;
                        cities.clear();
                        cities.addAll(provinces.get(index).Cities);
                        selector.setCities(cities);
                        break;
                    case 1:
                        selectedCity = index;
                        areas.clear();
                        areas.addAll(cities.get(index).Area);
                        selector.setCities(areas);
                        break;
                    case 2:
                        // The region counts only once its area is picked.
                        tvAddr.setText(provinces.get(selectedProvince).name + cities.get(selectedCity).name + areas.get(index).name);
                        cityId = cities.get(selectedCity).cityid;
                        // If the newly picked area differs from the stored one, the old street no
                        // longer belongs to it. businessId and the street text are cleared, so the
                        // next button asks for a street again. Picking the same area again keeps
                        // the street.
                        if (!TextUtils.equals(areaId, areas.get(index).cityid)) {
                            businessId = null;
                            tvStreet.setText("");
                        }
                        areaId = areas.get(index).cityid;
                        popupWindow.dismiss();
                        break;
                }
            }
        });
        addressSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                // Switching back to a tab shows that level's list again: index 0 shows provinces,
                // 1 shows cities, and any other index shows areas.
                selector.setCities(tab.getIndex() == 0 ? provinces : tab.getIndex() == 1 ? cities : areas);
            }

            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {

            }
        });
    }
}
