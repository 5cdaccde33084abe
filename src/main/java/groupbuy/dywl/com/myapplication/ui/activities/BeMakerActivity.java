/*
 * Screen where a logged-in user applies to become a maker. It shows the masked phone, the current
 * time and a maker count, and lets the user pick a three-level region and a referrer, then enter a
 * redeem code, SMS code, real name and ID number before submitting. initData loads the region tree
 * from a bundled JSON, or from the server when that is absent, and then fetches maker info; that
 * response fills the count, the friend list, any fixed agency referrer and any already-verified
 * name and ID. onClick validates the fields in a fixed order before submitMaker runs, while the
 * region picker writes cityId and the friend screen writes pid through onActivityResult. Scrolling
 * fades the title bar in over the header image.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.callback.ScrollListener;
import groupbuy.dywl.com.myapplication.common.utils.CacheManager;
import groupbuy.dywl.com.myapplication.common.utils.JsonUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.BeMekerBean;
import groupbuy.dywl.com.myapplication.model.bean.DailiCityBean;
import groupbuy.dywl.com.myapplication.model.bean.UserInfoBean;
import groupbuy.dywl.com.myapplication.ui.controls.ObservableScrollView;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;
import groupbuy.dywl.com.myapplication.ui.controls.citySelector.AddressSelector;
import groupbuy.dywl.com.myapplication.ui.controls.citySelector.OnItemClickListener;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields pid, cityId, realName, idNumber and validCode are written by several paths: the login
 * user, the server response, the pickers, the text watchers and onClick. submitMaker reads all of
 * them together.
 */
public class BeMakerActivity extends BaseLoadDataActivity implements View.OnClickListener, ScrollListener {

    private TextView
              makerButton//提交成为创客
            , webLinkView
            , phoneView//手机号
            , timeView//申请时间
            , cityView//地区
            , countView
            , referrerView//推荐人
            , sendCodeView//领取验证码
            ;

    /**
     * Set only after getMakerInfo succeeds. Until then the referrer row ignores taps, so the
     * friend list and agency flag are known before the picker can open.
     */
    private boolean makerLoaded;
    private RelativeLayout cityLayout, referrerLayout, agreeLayout;
    private CheckBox agreeCheckBox;
    private ImageView topImage;
    private EditText codeInput,
            nameInput,//真实姓名
            idInput;//身份证
    private DailiCityBean cityData;
    /**
     * pid starts as the logged-in user's PID. The agency pid from maker info or the friend picked
     * in FriendListActivity may replace it, and whichever writes last is what submitMaker sends.
     */
    private String cityJson, cityId,
            pid,//推荐人
            referrerName,
            realName,//真实姓名
            idNumber,//身份证
            phone, validCode;
    private List<BeMekerBean.FriendBean> friendList;
    private WPopupWindow cityPopup;
    /**
     * These three lists are the tiers of the region picker. parseCityData fills provinces, and
     * cities and areas are refilled from the chosen parent each time an item is picked on a tab.
     */
    private ArrayList<DailiCityBean.ListBean.ChildBeanXX> provinces = new ArrayList<>();
    private ArrayList<DailiCityBean.ListBean.ChildBeanXX.ChildBeanX> cities = new ArrayList<>();
    private ArrayList<DailiCityBean.ListBean.ChildBeanXX.ChildBeanX.ChildBean> areas = new ArrayList<>();
    /**
     * Indexes into provinces, cities and areas, recorded as each tab is picked. They are combined
     * into the label and cityId once an area is chosen.
     */
    private int selectedProvince, selectedCity, selectedArea;
    /**
     * True when maker info carries an agency pid. The referrer is then fixed and the friend picker
     * does not open.
     */
    private boolean hasAgency = false;
    private  ObservableScrollView scrollView;
    /**
     * Running sum of vertical scroll deltas that drives the title fade. It resets to 0 when a
     * scroll event reports no movement or when the sum drops to zero or below.
     */
    private int scrollOffset = 0;

    @Override
    protected int layoutResId() {
        return R.layout.activity_be_meker;
    }

    @Override
    protected void initViews() {
        // The screen starts with a white back icon, an empty title and white text so the bar sits
        // over the header image. onScrollChanged swaps these as the page scrolls.
        setTitle(R.mipmap.white_back, "", "", 0);
        setTitleTextColor(gColor(R.color.theme_white));
        bindViews();
    }

    /**
     * Listeners are attached in bindClickListeners, which initViews reaches through bindViews.
     */
    @Override
    protected void registerViewEvent() {

    }

    private void bindViews() {
        makerButton = (TextView) findViewById(R.id.tv_maker);
        webLinkView = (TextView) findViewById(R.id.tv_web);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        timeView = (TextView) findViewById(R.id.tv_time);
        countView = (TextView) findViewById(R.id.tv_num);
        referrerView = (TextView) findViewById(R.id.tv_tuijian);
        sendCodeView = (TextView) findViewById(R.id.tv_code);
        cityView = (TextView) findViewById(R.id.tv_city);
        cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
        referrerLayout = (RelativeLayout) findViewById(R.id.rl_tuijian);
        agreeLayout = (RelativeLayout) findViewById(R.id.rl_yes);
        agreeCheckBox = (CheckBox) findViewById(R.id.iv_yse);
        topImage = (ImageView) findViewById(R.id.image_top);
        codeInput = (EditText) findViewById(R.id.et_code);

        nameInput = getView(R.id.etReallyName);
        idInput = getView(R.id.etIdNumber);
        scrollView= (ObservableScrollView) findViewById(R.id.scrollview);
        // The activity receives the scroll callbacks itself, and they drive the title fade in
        // onScrollChanged.
        scrollView.setScrollViewListener(this);

        bindClickListeners();
    }

    private void bindClickListeners() {
        makerButton.setOnClickListener(this);
        webLinkView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        referrerLayout.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        getView(R.id.viewInterests).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reads the bundled region JSON. When this yields null, the region tree is fetched from
        // the server, and the picker has no provinces until that request succeeds.
        cityJson = StringUtils.getJson(this, "CityData.json");
        StringUtils.setEditTextInhibitInputSpeChat(nameInput);
        // The logged-in user's own PID is the default referrer. loadMakerInfo or the friend picker
        // may overwrite it.
        pid = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPID();
        friendList = new ArrayList<>();
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        phoneView.setText(StringUtils.hindPhone(phone));
        long millis = System.currentTimeMillis();
        // getDaToString is given seconds, so the millisecond clock is divided by 1000.
        timeView.setText(StringUtils.getDaToString(millis / 1000));
        if (cityJson != null) {
            parseCityData();
        } else {
            // Fetched region data is also cached under daili_city. If the response is not a
            // success, nothing is parsed and provinces stays empty.
            HttpRequestHelper.factorCitylist(2, 1, new CustomHttpResponseCallback<DailiCityBean>() {
                @Override
                public void onSuccess() {
                    if (isSuccess()) {
                        cityJson = getResponseJsonStr();
                        CacheManager.getInstance().put("daili_city", getResponseJsonStr());
                        parseCityData();
                    }
                }
            });
        }
        // Runs whichever region source was used. Its callback ends the loading state.
        loadMakerInfo();
    }

    /**
     * Looks up the user whose id is pid. When a real name comes back it is shown as the referrer
     * and the referrer row becomes unclickable; an empty name keeps the row clickable.
     */
    private void loadUserInfo() {
        Logger.logErrorDefault("realName-->https://api.shop.example/apiv200/message/user_info/pid/" + pid);
        HttpParams params = new HttpParams();
        params.put("id", pid);
        HttpRequestHelper.userInfo(params, new CustomHttpResponseCallback<UserInfoBean>() {

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    referrerName = getResponseBean().list.realname;
                    if (!TextUtils.isEmpty(referrerName)) {
                        referrerView.setText(referrerName);
                        referrerLayout.setClickable(false);
                    } else {
                        referrerLayout.setClickable(true);
                    }
                }
            }
        });
    }

    /**
     * Fetches the applicant's maker info and applies it to the form. loadCompleted runs first in
     * the callback, so loading ends even when the response is not a success, in which case
     * loadEmpty shows the empty state.
     */
    private void loadMakerInfo() {
        HttpRequestHelper.getMakerInfo(new CustomHttpResponseCallback<BeMekerBean>() {
            @Override
            public void onSuccess() {
                loadCompleted();
                if (isSuccess()) {
                    makerLoaded = true;
                    // txt_makerCount is a format string, and count fills its placeholder.
                    countView.setText(String.format(getString(R.string.txt_makerCount), getResponseBean().list.count));
                    // These friends become the choices passed to FriendListActivity from the
                    // referrer row.
                    if (!SystemUtils.isCollectionEmpty(getResponseBean().list.friend)) {
                        friendList.addAll(getResponseBean().list.friend);
                    }
                    // An agency with a non-empty pid overrides the default referrer and shows the
                    // agency's realname. hasAgency then keeps the friend picker closed.
                    if (getResponseBean().list.agency != null && !TextUtils.isEmpty(getResponseBean().list.agency.pid)) {
                        hasAgency = true;
                        pid = getResponseBean().list.agency.pid;
                        referrerName = getResponseBean().list.agency.realname;
                        referrerView.setText(referrerName);
                    }else {
                        hasAgency=false;
                    }
                    // When the autonym block is null, neither text watcher is attached. The inputs
                    // remain enabled, and the submit check reads their text directly.
                    if (getResponseBean().list.getAutonym()!=null) {
                        // A verified name from the server is used as is: it is shown as the hint
                        // and the input is disabled. onClick then skips reading and checking the
                        // field and submits this stored value.
                        if(!TextUtils.isEmpty(getResponseBean().list.getAutonym().getName())){
                            realName = getResponseBean().list.getAutonym().getName();
                            nameInput.setHint(getResponseBean().list.getAutonym().getName());
                            nameInput.setEnabled(false);
                        }else {
                            // Otherwise realName follows the typed text. onClick still reads the
                            // field directly because it stays enabled.
                            nameInput.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // realName tracks every keystroke.
                                    realName=s.toString();
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                        }

                        // The ID number follows the same rule. A stored value disables the input
                        // and so bypasses the format check in onClick.
                        if(!TextUtils.isEmpty(getResponseBean().list.getAutonym().getIndentity_card())){
                            idNumber =getResponseBean().list.getAutonym().getIndentity_card();
                            idInput.setHint(getResponseBean().list.getAutonym().getIndentity_card());
                            idInput.setEnabled(false);
                        }else {
                            idInput.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // idNumber mirrors the typed text on each change.
                                    idNumber=s.toString();
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                        }
                    }
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Read on every click, not only on submit, so validCode is current when submitMaker sends
        // it.
        validCode = codeInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.viewInterests:
                Intent webIntent = new Intent(getCurrentActivity(), WebActivity.class);
                // The intent_type extra, 303 here and 18 for tv_web, is the only difference
                // between the two WebActivity launches.
                webIntent.putExtra("intent_type", 303);
                startActivity(webIntent);
                break;
            case R.id.rl_yes:
                // A tap anywhere on the agreement row toggles the checkbox.
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                break;
            case R.id.rl_tuijian:
                // Opens the friend picker only after maker info has loaded and no agency referrer
                // is fixed. The friend list is attached only when it is non-empty, and the choice
                // returns under request code 1.
                if (makerLoaded&&!hasAgency) {
                    Intent intent = new Intent(this, FriendListActivity.class);
                    if (!SystemUtils.isCollectionEmpty(friendList)) {
                        intent.putExtra("intent_data", (Serializable) friendList);
                    }
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.rl_city:
                showCityPicker();
                break;
            case R.id.tv_code:
                sendValidCode();
                break;
            case R.id.tv_web:
                Intent intent_web = new Intent(this, WebActivity.class);
                intent_web.putExtra("intent_type", 18);
                startActivity(intent_web);
                break;
            case R.id.tv_maker:
                // Checks run in a fixed order and stop at the first failure with a message: redeem
                // code, region, referrer, SMS code, name, ID number, agreement. submitMaker is
                // called only after every check passes.
                String makerCode = getTextInView(R.id.etRedeemCode).toString();
                if (TextUtils.isEmpty(makerCode)) {
                    showMessage("请填写创客兑换码");
                    return;
                }
                if (TextUtils.isEmpty(cityId)) {
                    ToastUtils.showToast(this, "请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(pid)) {
                    ToastUtils.showToast(this, "请选择推荐人");
                    return;
                }
                if (TextUtils.isEmpty(validCode)) {
                    ToastUtils.showToast(this, "请输入验证码");
                    return;
                }
                // A disabled input means the server already holds a verified value, so only
                // enabled inputs are read and checked here.
                if (nameInput.isEnabled()) {
                    realName = nameInput.getText().toString();
                    if (TextUtils.isEmpty(realName)) {
                        ToastUtils.showToast(this, "请输入真实姓名");
                        return;
                    }
                }
                if (idInput.isEnabled()) {
                    idNumber = idInput.getText().toString();
                    if (TextUtils.isEmpty(idNumber)) {
                        ToastUtils.showToast(this, "请输入身份证号码");
                        return;
                    } else {
                        // A false result and a ParseException from IDCardValidate are both
                        // reported as the same format error.
                        try {
                            boolean IDCard = StringUtils.IDCardValidate(idNumber);
                            if (!IDCard) {
                                ToastUtils.showToast(this, "身份证格式错误");
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(this, "身份证格式错误");
                            return;
                        }
                    }
                }
                if (!agreeCheckBox.isChecked()) {
                    ToastUtils.showToast(this, "请同意创客协议");
                    return;
                }
                submitMaker(makerCode);
                break;
        }
    }

    /**
     * Builds a new popup on each tap, showing provinces first. Each pick refills the next tier: a
     * tab 0 pick loads cities, a tab 1 pick loads areas, and a tab 2 pick completes the choice.
     */
    private void showCityPicker() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_choose_city, null);
        AddressSelector addressSelector = (AddressSelector) contentView.findViewById(R.id.address);
        RelativeLayout reset = (RelativeLayout) contentView.findViewById(R.id.rl_deteleCity);
        addressSelector.setTabAmount(6);
        addressSelector.setCities(provinces);
        cityPopup = new WPopupWindow(contentView);
        cityPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // The reset row only closes the popup. cityId and the shown region keep their earlier
        // values.
        reset.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View view, int group, int index, int tag) {
                cityPopup.dismiss();
            }
        });
        addressSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, Object item, int tabIndex, int citySelectedIndex) {
                switch (tabIndex) {
                    case 0:
                        selectedProvince = citySelectedIndex;
                        cities.clear();
                        cities.addAll(provinces.get(citySelectedIndex).Cities);
                        selector.setCities(cities);
                        break;
                    case 1:
                        selectedCity = citySelectedIndex;
                        areas.clear();
                        areas.addAll(cities.get(citySelectedIndex).Area);
                        selector.setCities(areas);
                        break;
                    case 2:
                        selectedArea = citySelectedIndex;
                        // Example: province 2, city 0 and area 5 give the label provinces[2].name
                        // + cities[0].name + areas[5].name with no separator. The cityId comes
                        // from areas[5] and is the value submitted.
                        cityView.setText(provinces.get(selectedProvince).name + cities.get(selectedCity).name + areas.get(selectedArea).name);
                        cityId = areas.get(selectedArea).cityid;
                        cityPopup.dismiss();
                        break;
                }
            }
        });
        addressSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                // Switching tabs re-shows the list already held for that tier, without refilling
                // or clearing it.
                switch (tab.getIndex()) {
                    case 0:
                        selector.setCities(provinces);
                        break;
                    case 1:
                        selector.setCities(cities);
                        break;
                    case 2:
                        selector.setCities(areas);
                        break;
                }
            }

            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {

            }
        });
    }

    /**
     * Only the first entry of list is used, and its Province array becomes the picker's top tier.
     * A null parse result leaves provinces unchanged.
     */
    private void parseCityData() {
        cityData = JsonUtils.fromJson(cityJson, DailiCityBean.class);
        if (cityData != null) {
            provinces.clear();
            provinces.addAll(cityData.list.get(0).Province);
        }
    }

    private void sendValidCode() {
        setLoading(true);
        // The SMS code goes to the stored login phone, not to a typed number. On success the send
        // view starts its countdown; otherwise the server message is shown.
        HttpRequestHelper.sendValidCode(phone, 8, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                // onFinish clears the loading state whether the request succeeded or failed.
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    ToastUtils.showToast(getCurrentActivity(), "已发送验证码");
                    SystemUtils.startLoginCodeCountdown(sendCodeView);
                } else {
                    ToastUtils.showToast(BeMakerActivity.this, getResponseBean().getMsg());
                }
            }
        });
    }

    private void submitMaker(String makerCode) {
        setLoading(true);
        // Sends the values gathered by onClick and the pickers. realName and idNumber are either
        // the typed text or the stored verified values.
        HttpRequestHelper.submitMakerInfo(makerCode, pid, validCode, cityId, phone,
                realName, idNumber, new CustomHttpResponseCallback<BaseResponseBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            // On success the cached login user gets attestation "7" and the
                            // submitted real name and is saved. The screen is then replaced by
                            // MakerActivity.
                            GreenDaoHelper.getInstance().getCurrentLoginedUser().setAttestation("7");
                            GreenDaoHelper.getInstance().getCurrentLoginedUser().setRealname(realName);
                            GreenDaoHelper.getInstance().saveUser();
                            Intent intent = new Intent(BeMakerActivity.this, MakerActivity.class);
                            startActivity(intent);
                            ToastUtils.showToast(BeMakerActivity.this, getResponseBean().getMsg());
                            finish();
                        } else {
                            ToastUtils.showToast(BeMakerActivity.this, getResponseBean().getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Handles the friend picker's result. resultCode 1 carries the chosen FriendBean,
            // whose pid becomes the referrer and whose realname is shown; any other result leaves
            // the referrer unchanged.
            case 1:
                if (resultCode == 1) {
                    BeMekerBean.FriendBean friendBean = (BeMekerBean.FriendBean) data.getSerializableExtra("intent_data");
                    pid = friendBean.pid;
                    referrerView.setText(friendBean.realname);
                }
                break;
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // This local topImage holds the header's measured height and shadows the field.
        int topImage = this.topImage.getMeasuredHeight();
        int titleHeight = title.getMeasuredHeight();
        int uu=y-oldy;
        // The header measures 0 before layout, so nothing changes until it has a height.
        if (topImage > 0) {
            Drawable d = getTitleDrawable();
            if (uu==0){
                scrollOffset =0;
            }else {
                scrollOffset=scrollOffset+uu;
            }
            // The fade spans topImage minus titleHeight pixels of accumulated scroll. Example: a
            // 600 header and a 100 title give a 500 span, and an offset of 250 gives alpha
            // (250/500)*255+0.5 = 128 after truncation. Since 250 is at least half the span, the
            // dark back icon and the title text appear.
            float f =topImage-titleHeight;
            // At or above the top the bar is fully transparent, with a white icon and text, and
            // the offset is clamped to 0.
            if (scrollOffset <=0) {
                d.setAlpha(0);
                setLeftTitle(R.mipmap.white_back);
                setTitleTextColor(gColor(R.color.theme_white));
                scrollOffset = 0;
            } else if (scrollOffset<= (topImage-titleHeight)){
                int value=(int) ((scrollOffset/(float)(topImage-titleHeight))*255+0.5);
                 d.setAlpha(value);
                if (scrollOffset>=f/2){
                    setLeftTitle(R.mipmap.app_back);
                    setTitleTextColor(gColor(R.color.theme_text));
                    title.setTitleText("成为创客");
                }else {
                    setLeftTitle(R.mipmap.white_back);
                    setTitleTextColor(gColor(R.color.theme_white));
                    title.setTitleText("");
                }
            } else {
                // Past the span the bar is fully opaque and shows the dark icon and the title.
                d.setAlpha(255);
                setLeftTitle(R.mipmap.app_back);
                setTitleTextColor(gColor(R.color.theme_text));
                title.setTitleText("成为创客");
            }
        }
    }
}
