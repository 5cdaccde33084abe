/*
 * A form that creates or edits a shipping address. initViews binds the fields and loads the region
 * tree from the CityData.json asset. initData then fills the fields from an "intent_data" bean
 * when one is given (edit), or sets addressId to "0" (new). Tapping the address row opens a popup
 * in which AddressSelector steps through provinces, then the chosen province's cities, then that
 * city's areas, and joins the three names into cityText. The title's right button checks the
 * fields in order and posts them all along with address_id. The screen closes only when the server
 * reports success.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.JsonUtils;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils.OnTaggedClickListener;
import groupbuy.dywl.com.myapplication.model.bean.DailiCityBean;
import groupbuy.dywl.com.myapplication.model.bean.ShippingAddressBean;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;
import groupbuy.dywl.com.myapplication.ui.controls.citySelector.AddressSelector;
import groupbuy.dywl.com.myapplication.ui.controls.citySelector.OnItemClickListener;

import java.util.ArrayList;

public class AddAddressActivity extends BaseActivity {

    private ClearEditText nameInput;
    private ClearEditText phoneInput;
    private TextView cityText;
    private ClearEditText streetInput;
    private SwitchView defaultSwitch;
    private ClearEditText postInput;
    private RelativeLayout addressLayout;

    private String addressId;
    private String cityJson;
    /**
     * provinces holds the whole top level from the JSON. cities and areas hold only the children
     * of the current pick and are refilled as the user chooses.
     */
    private ArrayList<DailiCityBean.ListBean.ChildBeanXX> provinces = new ArrayList<>();
    private ArrayList<DailiCityBean.ListBean.ChildBeanXX.ChildBeanX> cities = new ArrayList<>();
    private ArrayList<DailiCityBean.ListBean.ChildBeanXX.ChildBeanX.ChildBean> areas = new ArrayList<>();

    /**
     * These three indexes are used together only when an area is picked, to build the final region
     * text.
     */
    private int provinceIndex;//省份 选择的位置
    private int cityIndex;//城市 选择的位置
    private int areaIndex;//区域 选择的位置

    @Override
    protected int layoutResId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void onRightClick(View rightTextView) {
        super.onRightClick(rightTextView);
        // The checks run in order and only the first failure is shown. The region counts as
        // unpicked while cityText still reads 请选择, so an address loaded for editing passes this
        // check without reopening the picker.
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            showMessage("请输入姓名");
        } else if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            showMessage("请输入手机号码");
        } else if (!StringUtils.isMobile(phoneInput.getText().toString())) {
            showMessage("请输入正确的手机号码");
        } else if (cityText.getText().toString().equals("请选择")) {
            showMessage("请选择所在地区");
        } else if (TextUtils.isEmpty(streetInput.getText().toString())) {
            showMessage("请输入街道地区");
        } else if (TextUtils.isEmpty(postInput.getText().toString())) {
            showMessage("请输入邮政编码");
        } else {
            saveAddress();
        }
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "新增地址", "保存");
        nameInput = (ClearEditText) findViewById(R.id.et_name);
        phoneInput = (ClearEditText) findViewById(R.id.et_phone);
        streetInput = (ClearEditText) findViewById(R.id.et_street);
        postInput = (ClearEditText) findViewById(R.id.et_post);
        cityText = (TextView) findViewById(R.id.tv_city);
        defaultSwitch = (SwitchView) findViewById(R.id.sv_default);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPicker();
            }
        });

        // Loading here fills provinces before the address row can be tapped to open the picker.
        loadCityData();
    }

    /**
     * 加载地区数据
     */
    private void loadCityData() {
        // If parsing returns null, provinces stays empty. Only the first entry of list supplies
        // the Province entries.
        cityJson = StringUtils.getJson(this, "CityData.json");
        DailiCityBean cityBean = JsonUtils.fromJson(cityJson, DailiCityBean.class);
        if (cityBean != null) {
            provinces.clear();
            provinces.addAll(cityBean.list.get(0).Province);
        }
    }

    @Override
    protected void initData() {
        // A bean in the intent means an existing address is being edited. Its id is kept so the
        // save request updates that address.
        ShippingAddressBean.ListBean bean = (ShippingAddressBean.ListBean) getIntent().getSerializableExtra("intent_data");
        if (bean != null) {
            //转入编辑地址数据
            addressId = bean.address_id;
            nameInput.setText(bean.name);
            phoneInput.setText(bean.phone);
            streetInput.setText(bean.details);
            postInput.setText(bean.zip_code);
            cityText.setText(bean.address_name);
            // Only is_default == 1 turns the switch on, and any other value leaves it off.
            if (bean.is_default == 1) {
                defaultSwitch.setOpened(true);
            } else {
                defaultSwitch.setOpened(false);
            }
        } else {
            // "0" is sent as address_id when saving a new address.
            addressId = "0";
        }
    }

    //保存地址
    public void saveAddress() {
        setLoading(true);
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() == null){
            // With no logged-in user, no request is made and AccountUtils.showForcedLogout runs
            // instead, with 0 as its second argument.
            AccountUtils.showForcedLogout(this,0);
        }else {
            String userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
            String token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
            HttpParams params = new HttpParams();
            params.put("userid", userId);
            params.put("token", token);
            params.put("address_id", addressId);
            params.put("name", nameInput.getText().toString());
            params.put("phone", phoneInput.getText().toString());
            params.put("address_name", cityText.getText().toString());
            params.put("details", streetInput.getText().toString());
            params.put("zip_code", postInput.getText().toString());
            // The switch is sent as 1 when on and 2 when off, not 0.
            if (defaultSwitch.isOpened()) {
                params.put("is_default", 1);
            } else {
                params.put("is_default", 2);
            }
            HttpRequestHelper.AddAddress(params, new CustomHttpResponseCallback<BaseResponseBean>() {
                @Override
                public void onSuccess() {
                    // Loading is cleared before the result is checked. Either way the server's
                    // message is shown, but only success closes the form, so a failed save keeps
                    // the entered data.
                    setLoading(false);
                    if (isSuccess()) {
                        showMessage(getResponseBean().getMsg());
                        finish();
                    } else {
                        showMessage(getResponseBean().getMsg());
                    }
                }

                @Override
                public void onError(HttpRequestException e) {
                    super.onError(e);
                    setLoading(false);
                    // A network failure shows a generic string resource instead of a server
                    // message.
                    showMessage(getString(R.string.tip_requestError));
                }
            });
        }
    }

    private void showCityPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_choose_city, null);
        final AddressSelector addressSelector = (AddressSelector) view.findViewById(R.id.address);
        RelativeLayout rl_deteleCity = (RelativeLayout) view.findViewById(R.id.rl_deteleCity);

        addressSelector.setTabAmount(6);
        addressSelector.setCities(provinces);

        // The popup is attached at the bottom of the window.
        final WPopupWindow popupWindow = new WPopupWindow(view);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // This button closes the picker without changing cityText or the saved indexes.
        rl_deteleCity.setOnClickListener(new OnTaggedClickListener() {
            @Override
            public void onClick(View v, int position1, int column, int position2) {
                popupWindow.dismiss();
            }
        });

        addressSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, Object item, int tabPosition, int position) {
                // Tab 0 refills cities from the chosen province, and tab 1 refills areas from the
                // chosen city. Tab 2 joins the names with no separator: picking province index 3,
                // city 0 and area 2 sets provinces[3].name + cities[0].name + areas[2].name, then
                // closes the popup.
                switch (tabPosition) {
                    case 0:
                        provinceIndex = position;
                        // Clearing before addAll leaves the list with only the new province's
                        // cities. The same list object is handed to the selector.
                        cities.clear();
                        cities.addAll(provinces.get(position).Cities);
                        selector.setCities(cities);
                        break;
                    case 1:
                        cityIndex = position;
                        areas.clear();
                        areas.addAll(cities.get(position).Area);
                        selector.setCities(areas);
                        break;
                    case 2:
                        areaIndex = position;
                        cityText.setText(provinces.get(provinceIndex).name + cities.get(cityIndex).name + areas.get(areaIndex).name);
                        popupWindow.dismiss();
                        break;
                }
            }
        });

        // Going back to an earlier tab shows that level as it was last filled. cities and areas
        // keep their old contents until a new pick at the level above refills them.
        addressSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector addressSelector, AddressSelector.Tab tab) {
                switch (tab.getIndex()) {
                    case 0:
                        addressSelector.setCities(provinces);
                        break;
                    case 1:
                        addressSelector.setCities(cities);
                        break;
                    case 2:
                        addressSelector.setCities(areas);
                        break;
                }
            }

            @Override
            public void onTabReselected(AddressSelector addressSelector, AddressSelector.Tab tab) {

            }
        });
    }
}
