/*
 * Lists provinces, cities or areas from the local GreenDao store, lets the user search them by
 * name or pinyin, and returns the chosen entry to the caller. The intent extra intent_id picks the
 * level (2 provinces, 3 cities, 4 areas), and reloadCities fills and sorts allCities for that
 * level. Each text change rebuilds filteredCities and hands it to the adapter. A confirm click
 * looks up the entry in whichever list is showing, builds its full name by following PID links,
 * and returns the ID and the name with result code 2. A floating letter hint for the side bar is
 * added to the window in bindViews and removed in onDestroy.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CityDataAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.CityDataComparator;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener3;
import groupbuy.dywl.com.myapplication.common.utils.PinyinUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.DailiCity1Bean;
import groupbuy.dywl.com.myapplication.model.entiy.CityDataEntity;
import groupbuy.dywl.com.myapplication.ui.controls.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择页面
 *
 */
public class CityMakerActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        OnItemClickListener3 {
    // 搜索框
    private EditText searchInput;
    // 返回按钮
    private LinearLayout backButton;
    //页面标志0
    private int pickerLevel = 0;
    // 数据列表适配器
    private CityDataAdapter cityAdapter;
    // 城市数据列表
    private ListView cityListView;
    // 侧滑触摸条
    private SideBar sideBar;
    /**
     * Kept so that onDestroy can remove the hint overlay added in bindViews.
     */
    private WindowManager windowManager;
    /**
     * Letter hint overlay driven by the side bar; it starts invisible.
     */
    private TextView positionHint;
    // 搜索后的城市数据
    private ArrayList<CityDataEntity> filteredCities;
    // 所有城市数据列表
    private List<CityDataEntity> allCities;
    // 所有城市数据
    private List<CityDataEntity> sourceCities;
    /**
     * Built in onItemClick2 and returned as intent_data; selectedCityId is returned as intent_id.
     */
    private String selectedCityName;
    private String selectedCityId;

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
        bindViews();
        initList();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerViewEvent() {

    }

    private void bindViews() {
        backButton = (LinearLayout) findViewById(R.id.title_left);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.addTextChangedListener(this);
        // The search icon is sized to 15dp square and placed in the left slot.
        // setCompoundDrawables uses a drawable's bounds as given, so setBounds must run first.
        Drawable rightDrawable = this.getResources().getDrawable(R.mipmap.search);
        rightDrawable.setBounds(0, 0, DensityUtils.dipToPx(this, 15.0F), DensityUtils.dipToPx(this, 15.0F));
        searchInput.setCompoundDrawables(rightDrawable, null, null, null);
        cityListView = (ListView) findViewById(R.id.lv_contact);
        View headView = LayoutInflater.from(this).inflate(R.layout.head_friend_list, null);
        cityListView.addHeaderView(headView);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        positionHint = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position,
                null);
        positionHint.setVisibility(View.INVISIBLE);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The hint is its own window layer: not focusable and not touchable, so it never takes
        // touches or key input from the list and keyboard, and translucent so it can draw over the
        // list.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(positionHint, lp);
        sideBar.setTextView(positionHint);
        backButton.setOnClickListener(this);
        // The keyboard's search key only hides the keyboard, because filtering already runs on
        // every text change.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
        // Hides the keyboard when any touch on the list begins; returning false lets the list
        // still scroll and handle item clicks.
        cityListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        hideSoftKeyboard();
                    }
                }
                return false;
            }
        });
    }

    private void initList() {
        // A missing extra gives 0, for which reloadCities loads nothing and the side bar stays
        // hidden.
        pickerLevel = getIntent().getIntExtra("intent_id", 0);
        allCities = new ArrayList<>();
        sourceCities = new ArrayList<>();
        // The adapter receives the allCities instance itself, which is why reloadCities refills
        // that list in place instead of assigning a new one.
        cityAdapter = new CityDataAdapter(this, this, allCities);
        cityListView.setAdapter(cityAdapter);
        sideBar.setListView(cityListView, cityAdapter);
        sideBar.setVisibility(View.GONE);
        // Whatever is cached is shown at once, before any server fetch below has a chance to run.
        reloadCities();
        // An empty city table is filled from the server first, as CityPickerDialog.show does.
        if (SystemUtils.isCollectionEmpty(GreenDaoHelper.getInstance().getProvinceData())) {
            HttpRequestHelper.factorCity1list(2, 1L, new CustomHttpResponseCallback<DailiCity1Bean>() {
                @Override
                public void onSuccess() {
                    if (isSuccess()) {
                        // Only a successful response is saved and reloaded; otherwise the list
                        // stays as loaded from the empty store.
                        GreenDaoHelper.getInstance().setCityData(((DailiCity1Bean) getResponseBean()).getList());
                        reloadCities();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick2(View v, int clickFlag) {
        CityDataEntity cityData = null;
        // The adapter stores the row index in the view tag, and the index is applied to the list
        // currently on screen.
        int position = (int) v.getTag();
        // With empty search text, filteredCities is empty only if no search has run yet; once the
        // box is cleared it holds every city, because indexOf("") is 0 for each name.
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            if (SystemUtils.isCollectionEmpty(filteredCities)) {
                cityData = allCities.get(position);
            } else {
                cityData = filteredCities.get(position);
            }
        } else {
            cityData = filteredCities.get(position);
        }
        switch (clickFlag) {
            case 1: {//确定
                // The returned name grows with the level: 2 gives the province name, and 3 puts
                // the parent province before the city. 4 follows PID from area to city and then to
                // province, giving province + city + area. Any other level leaves selectedCityName
                // unchanged.
                switch (pickerLevel) {
                    case 2:
                        selectedCityName = cityData.getName();
                        break;
                    case 3:
                        selectedCityName = GreenDaoHelper.getInstance().getProvince(cityData.getPID()).getName()
                                + cityData.getName();
                        break;
                    case 4:
                        CityDataEntity cityData2 = GreenDaoHelper.getInstance()
                                .getCityInfo(cityData.getPID());
                        selectedCityName = GreenDaoHelper.getInstance().getProvince(cityData2.getPID()).getName()
                                + cityData2.getName()
                                + cityData.getName();
                        break;
                    default:
                        break;
                }
                // The ID is returned as a string; the caller sees result code 2.
                selectedCityId = cityData.getCityID() + "";
                Intent intent1 = new Intent();
                intent1.putExtra("intent_id", selectedCityId);
                intent1.putExtra("intent_data", selectedCityName);
                setResult(2, intent1);
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the query is lowercased; names and their pinyin are compared as returned.
        filteredCities = filterCities(s.toString().toLowerCase());
        cityAdapter.updateCities(filteredCities);
    }

    /**
     * 城市搜索
     */
    public ArrayList<CityDataEntity> filterCities(String condition) {
        // Replaces filteredCities with a fresh list on each call and keeps allCities order. A row
        // matches when the query occurs in its name or in PinyinUtils.toPinyin of the name, so an
        // empty query matches every row.
        filteredCities = new ArrayList<>();
        for (int i = 0; i < allCities.size(); i++) {
            int nameIndex = allCities.get(i).getName().indexOf(condition);
            int pinyinIndex = PinyinUtils.toPinyin(allCities.get(i).getName()).indexOf(condition);
            if (nameIndex != -1 || pinyinIndex != -1) {
                filteredCities.add(allCities.get(i));
            }
        }
        return filteredCities;
    }

    /**
     * 重新加载所有城市数据列表
     */
    private void reloadCities() {
        // sourceCities is swapped for the store's list for the level, while allCities keeps its
        // instance so the adapter sees the new rows.
        sourceCities.clear();
        allCities.clear();
        switch (pickerLevel) {
            case 2:
                sourceCities = GreenDaoHelper.getInstance().getProvinceData();
                break;
            case 3:
                sourceCities = GreenDaoHelper.getInstance().getAllCityData();
                break;
            case 4:
                sourceCities = GreenDaoHelper.getInstance().getAllAreaData();
                break;
            default:
                break;
        }
        allCities.addAll(sourceCities);
        Collections.sort(allCities, new CityDataComparator());
        // The side bar appears only when there is at least one row to index.
        sideBar.setVisibility(SystemUtils.isCollectionEmpty(allCities) ? View.GONE : View.VISIBLE);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay added in bindViews; removeViewImmediate detaches it synchronously
        // before the activity is gone.
        if (positionHint != null) {
            windowManager.removeViewImmediate(positionHint);
        }
    }
}
