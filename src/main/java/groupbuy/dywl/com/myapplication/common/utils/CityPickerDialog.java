/*
 * Shows a dialog with up to three NumberPicker wheels for province, city and county, fills them
 * from the locally cached region table, and passes the chosen names and ids to a
 * ChooseCityInterface when the confirm view is tapped. show loads the cache over HTTP if it has no
 * provinces, then setupPickers builds the dialog, sets wheel visibility from the level and
 * preselects the given area names. loadCities and loadCounties cascade downward, each one
 * rebuilding the next wheel from the parent's id. selectedNames and selectedCodes are three-slot
 * arrays shared by every method: slot 0 is the province, 1 the city and 2 the county.
 * onValueChange keeps them in step as the user scrolls.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.ChooseCityInterface;
import groupbuy.dywl.com.myapplication.model.bean.DailiCity1Bean;
import groupbuy.dywl.com.myapplication.model.entiy.CityDataEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance acts as the confirm click listener and as the value listener for all three wheels,
 * so each handler tells its source apart by view id.
 */
public class CityPickerDialog implements View.OnClickListener,NumberPicker.OnValueChangeListener {
    Context context;
    AlertDialog dialog;
    NumberPicker provincePicker;
    NumberPicker cityPicker;
    NumberPicker countyPicker;
    TextView titleView;
    TextView confirmButton;
    /**
     * Display strings for the city wheel's current contents, rebuilt on each loadCities call.
     */
    private String[] cityNames;
    /**
     * Display strings for the county wheel's current contents, rebuilt on each loadCounties call.
     */
    private String[] countyNames;
    /**
     * 2 shows only the province wheel, 3 adds city, 4 adds county; other values leave the layout's
     * own visibility.
     */
    int pickerLevel;
    /**
     * Index 0 is the province, 1 the city, 2 the county; these are the names handed to the
     * callback on confirm.
     */
    String[] selectedNames = new String[3];
    /**
     * Ids matching selectedNames slot for slot, stored as strings by appending the long id to "".
     */
    String[] selectedCodes = new String[3];
    ChooseCityInterface callback;
    /**
     * Text size in sp, passed to setPickerColor for the centre EditText.
     */
    int textSize = 14;
    private String allLabel = "全部";
    /**
     * select becomes pickerLevel and areas names the entries to preselect. The dialog appears only
     * once the cache holds provinces; if the request reports failure, nothing is shown and the
     * callback is never called.
     */
    public void show(final Context context, int select, final String[] areas, ChooseCityInterface chooseCityInterface){
        this.context = context;
        this.pickerLevel = select;
        this.callback = chooseCityInterface;
        if (SystemUtils.isCollectionEmpty(GreenDaoHelper.getInstance().getProvinceData())){
            HttpRequestHelper.factorCity1list(2, 1L, new CustomHttpResponseCallback<DailiCity1Bean>() {
                @Override
                public void onSuccess() {
                    if (isSuccess()){
                        // The response list is cached before setupPickers runs, because
                        // setupPickers and every later lookup read only from the cache.
                        GreenDaoHelper.getInstance().setCityData(((DailiCity1Bean) getResponseBean()).getList());
                        setupPickers(context,areas);
                    }
                }
            });
        }else {
            setupPickers(context,areas);
        }

    }
    private void setupPickers(Context context,String[] areas){
        // Logs each incoming area name, one log line per entry.
        for (int i = 0;i<areas.length;i++){
            Logger.logErrorDefault("oldCityArray-->"+areas[i]);
        }
        // An empty third name becomes the "无" placeholder so that it can match a county entry with
        // that name in loadCounties.
        if (areas.length>1){
            selectedNames[0] = areas[0];
            selectedNames[1] = areas[1];
            if (TextUtils.isEmpty(areas[2])){
                selectedNames[2] = "无";
            }else{
                selectedNames[2] = areas[2];
            }
        }
        dialog = new AlertDialog.Builder(context).create();
        // The window content is set after show(), so the AlertDialog's own layout setup does not
        // replace pop_city.
        dialog.show();
        Window win = dialog.getWindow();
        win.setContentView(R.layout.pop_city);
        confirmButton = (TextView) win.findViewById(R.id.tv_true);
        confirmButton.setOnClickListener(this);
        provincePicker = (NumberPicker) win.findViewById(R.id.npProvince);
        cityPicker = (NumberPicker) win.findViewById(R.id.npCity);
        countyPicker = (NumberPicker) win.findViewById(R.id.npCounty);
        switch (pickerLevel) {
            case 2:
                provincePicker.setVisibility(View.VISIBLE);
                cityPicker.setVisibility(View.GONE);
                countyPicker.setVisibility(View.GONE);
                break;
            case 3:
                provincePicker.setVisibility(View.VISIBLE);
                cityPicker.setVisibility(View.VISIBLE);
                countyPicker.setVisibility(View.GONE);
                break;
            case 4:
                provincePicker.setVisibility(View.VISIBLE);
                cityPicker.setVisibility(View.VISIBLE);
                countyPicker.setVisibility(View.VISIBLE);
                break;
        }
        // Listeners are bound before values are set. NumberPicker.setValue does not notify the
        // value listener, so the preselection below does not trigger onValueChange.
        bindListeners();
        List<CityDataEntity> provinceDatas = GreenDaoHelper.getInstance().getProvinceData();
        if (!SystemUtils.isCollectionEmpty(provinceDatas)){
            String[] provinces = new String[provinceDatas.size()];
            for (int i = 0; i < provinces.length; i++) {
                provinces[i] = provinceDatas.get(i).getName();
            }
            // Displayed values are set before the range. The wheel starts with a single-item
            // range, and NumberPicker indexes the displayed array by that range.
            provincePicker.setDisplayedValues(provinces);
            provincePicker.setMinValue(0);
            provincePicker.setMaxValue(provinces.length-1);
            // Only a matching province loads its cities. With no match the wheel stays at index 0,
            // no city load runs, and selectedCodes[0] is not set.
            for (int i = 0; i < provinces.length; i++) {
                if (provinces[i].equals(selectedNames[0])) {
                    provincePicker.setValue(i);
                    // getValue() here equals i, because setValue has just been called with it.
                    selectedCodes[0] = provinceDatas.get(provincePicker.getValue()).getCityID()+"";
                    setPickerColor(provincePicker, context.getResources().getColor(R.color.theme_text), textSize);
                    loadCities(provinceDatas.get(i).getCityID());
                }
            }
        }

    }

    /**
     * Returns false before setupPickers has created the wheels. After that it is true when any
     * wheel is attached and visible up its ancestor chain.
     */
    public boolean isPickerShown() {
        return (provincePicker != null && provincePicker.isShown()) ||
                (cityPicker != null && cityPicker.isShown()) ||
                (countyPicker != null && countyPicker.isShown());
    }
    /**
     * Fills the city wheel with the children cached under provinceId. If the list is empty, the
     * wheel keeps whatever it showed before and no county load runs.
     */
    private void loadCities(long provinceId) {
        List<CityDataEntity> cities = GreenDaoHelper.getInstance().getCityData(provinceId);
        if (!SystemUtils.isCollectionEmpty(cities)){
            cityNames = new String[cities.size()];
            for(int i=0;i<cityNames.length;i++){
                cityNames[i] = cities.get(i).getName();
            }
            // Order matters because NumberPicker indexes the displayed array by the value range.
            // Going from 10 cities to 3, range first succeeds. Going from 3 to 10, setMaxValue(9)
            // against the 3-item array throws, and the catch repeats the calls with the array
            // first.
            try {
                cityPicker.setMinValue(0);
                cityPicker.setMaxValue(cityNames.length-1);
                cityPicker.setWrapSelectorWheel(false);
                cityPicker.setDisplayedValues(cityNames);
            } catch (Exception e) {
                cityPicker.setDisplayedValues(cityNames);
                cityPicker.setMinValue(0);
                cityPicker.setMaxValue(cityNames.length-1);
                cityPicker.setWrapSelectorWheel(false);
            }
            // The first city whose name equals selectedNames[1] is selected and its counties are
            // loaded, then the method returns. Otherwise the fallback below picks index 0. Either
            // way the cascade reaches loadCounties.
            for (int i = 0; i < cityNames.length; i++) {
                if (cityNames[i].equals(selectedNames[1])) {
                    cityPicker.setValue(i);
                    selectedCodes[1] = cities.get(i).getCityID()+"";
                    loadCounties(cities.get(i).getCityID());
                    return;
                }
            }
            cityPicker.setValue(0);
            loadCounties(cities.get(cityPicker.getValue()).getCityID());
        }
    }

    /**
     * Fills the county wheel with the children cached under cityId. A null list becomes a single
     * placeholder entry with id 0, so the wheel still has one item.
     */
    private void loadCounties(long cityId) {
        List<CityDataEntity> counties = GreenDaoHelper.getInstance().getCityData(cityId);
        if (counties == null) {
            CityDataEntity entity = new CityDataEntity();
            counties = new ArrayList<>();
            entity.setName("无");
            entity.setCityID(0L);
            counties.add(entity);
        }
        countyNames = new String[counties.size()];
        for(int i=0;i<countyNames.length;i++){
            countyNames[i] = counties.get(i).getName();
        }
        // Same range-versus-array ordering as in loadCities, for lists that grow or shrink.
        try {
            countyPicker.setMinValue(0);
            countyPicker.setMaxValue(countyNames.length-1);
            countyPicker.setWrapSelectorWheel(false);
            countyPicker.setDisplayedValues(countyNames);
        } catch (Exception e) {
            countyPicker.setDisplayedValues(countyNames);
            countyPicker.setMinValue(0);
            countyPicker.setMaxValue(countyNames.length-1);
            countyPicker.setWrapSelectorWheel(false);
        }
        // On a name match, the code is "0" when the cache has no children for this city (the
        // placeholder case), and otherwise the matched county's id.
        for (int i = 0; i < countyNames.length; i++) {
            if (countyNames[i].equals(selectedNames[2])) {
                countyPicker.setValue(i);

                if (SystemUtils.isCollectionEmpty(GreenDaoHelper.getInstance().getCityData(cityId))){
                    selectedCodes[2] = "0";
                }else{
                    selectedCodes[2] = counties.get(i).getCityID()+"";
                }

                return;
            }
        }
        // When nothing matches and the first entry is the placeholder, the county name is cleared
        // and its code falls back to the city's. For example, selectedCodes[1] = "57" gives
        // selectedCodes[2] = "57", so the callback's finest code is the city. If the first entry
        // is a real county, slot 2 keeps its earlier values.
        if (countyNames[0].equals("无")) {
            selectedNames[2] = "";
            selectedCodes[2] = selectedCodes[1];
        }

        countyPicker.setValue(0);

    }

    /**
     * The colour and divider styling is applied once here, before any wheel has values.
     * onValueChange reapplies the colour on each scroll.
     */
    private void bindListeners() {
        provincePicker.setOnValueChangedListener(this);
        cityPicker.setOnValueChangedListener(this);
        countyPicker.setOnValueChangedListener(this);
        fixDividerColor(provincePicker);
        fixDividerColor(cityPicker);
        fixDividerColor(countyPicker);
        setPickerColor(provincePicker, context.getResources().getColor(R.color.theme_text), textSize);
        setPickerColor(cityPicker, context.getResources().getColor(R.color.theme_text), textSize);
        setPickerColor(countyPicker, context.getResources().getColor(R.color.theme_text), textSize);
    }

    @Override
    public void onClick(View v) {
        // Only tv_true is registered with this listener. The dialog closes before the callback
        // runs, and the callback receives the live arrays, not copies.
        switch (v.getId()){
            case R.id.tv_true:
                dialog.dismiss();
                callback.sure(selectedNames, selectedCodes);
                break;
        }
    }


    /**
     * Runs only for user scrolls, since programmatic setValue calls do not notify. The colour is
     * reapplied first, then the branch for the scrolled wheel updates the selection slots.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        setPickerColor(provincePicker, context.getResources().getColor(R.color.theme_text), textSize);
        setPickerColor(cityPicker, context.getResources().getColor(R.color.theme_text), textSize);
        setPickerColor(countyPicker, context.getResources().getColor(R.color.theme_text), textSize);

        switch (picker.getId()) {
            case R.id.npProvince: {
                List<CityDataEntity> provinceDatas = GreenDaoHelper.getInstance().getProvinceData();
                // Each branch rebuilds the lower wheels through loadCities or loadCounties, then
                // overwrites the selection of each lower level; the province branch takes the first
                // entries, the city branch takes the county its rebuilt wheel shows.
                if (provinceDatas == null || provincePicker.getValue() == -1) return;
                // The province slot is taken from the wheel position, which indexes the same
                // cached province list that setupPickers displayed.
                selectedNames[0] = provinceDatas.get(provincePicker.getValue()).getName();
                selectedCodes[0] = provinceDatas.get(provincePicker.getValue()).getCityID()+"";
                loadCities(provinceDatas.get(provincePicker.getValue()).getCityID());
                List<CityDataEntity> cityDatas = GreenDaoHelper.getInstance().getCityData(provinceDatas.get(provincePicker.getValue()).getCityID());
                if (SystemUtils.isCollectionEmpty(cityDatas))return;
                selectedNames[1] = cityDatas.get(0).getName();
                selectedCodes[1] = cityDatas.get(0).getCityID()+"";
                List<CityDataEntity> counties = GreenDaoHelper.getInstance().getCityData(cityDatas.get(0).getCityID());
                // With no counties, the county name is empty and its code repeats the city code,
                // matching the convention loadCounties uses.
                if (SystemUtils.isCollectionEmpty(counties)){
                    selectedNames[2] = "";
                    selectedCodes[2] = selectedCodes[1];
                    return;
                }
                String county = counties.get(0).getName();
                // An empty or "无" county name becomes "", and an id of "0" makes the county code
                // fall back to the city code. The city and county branches apply the same rule.
                if (TextUtils.isEmpty(county) || county.equals("无")) {
                    selectedNames[2] = "";
                } else {
                    selectedNames[2] = county;
                }
                String countyId = counties.get(0).getCityID()+"";
                if (TextUtils.isEmpty(countyId) || countyId.equals("0")) {
                    selectedCodes[2] = selectedCodes[1];
                } else {
                    selectedCodes[2] = countyId;
                }
                break;
            }
            case R.id.npCity: {
                // The province list is looked up again from the current province wheel position,
                // so the city index lines up with the list loadCities displayed.
                List<CityDataEntity> cityDatas = GreenDaoHelper.getInstance().getCityData(GreenDaoHelper.getInstance().getProvinceData().get(provincePicker.getValue()).getCityID());
                if (cityDatas == null || cityPicker.getValue() == -1) return;
                selectedNames[1] = cityDatas.get(cityPicker.getValue()).getName();
                selectedCodes[1] = cityDatas.get(cityPicker.getValue()).getCityID()+"";
                loadCounties(cityDatas.get(cityPicker.getValue()).getCityID());
                List<CityDataEntity> counties = GreenDaoHelper.getInstance().getCityData(cityDatas.get(cityPicker.getValue()).getCityID());
                if (SystemUtils.isCollectionEmpty(counties))return;
                // countyPicker.getValue() is read after loadCounties, which has just set it to the
                // matched county or to 0.
                String county = counties.get(countyPicker.getValue()).getName();
                if (TextUtils.isEmpty(county) || county.equals("无")) {
                    selectedNames[2] = "";
                } else {
                    selectedNames[2] = county;
                }
                String countyId = counties.get(countyPicker.getValue()).getCityID()+"";
                if (TextUtils.isEmpty(countyId) || countyId.equals("0")) {
                    selectedCodes[2] = selectedCodes[1];
                } else {
                    selectedCodes[2] = countyId;
                }
                break;
            }
            case R.id.npCounty: {
                // Both upper wheel positions are used to reach the county list again, so the
                // lookup matches the lists that loadCities and loadCounties displayed.
                List<CityDataEntity> cityDatas1 = GreenDaoHelper.getInstance().getCityData(GreenDaoHelper.getInstance().getProvinceData().get(provincePicker.getValue()).getCityID());
                List<CityDataEntity> cityDatas2 = GreenDaoHelper.getInstance().getCityData(cityDatas1.get(cityPicker.getValue()).getCityID());
                if (cityDatas2 == null || countyPicker.getValue() == -1) return;
                String county = cityDatas2.get(countyPicker.getValue()).getName();
                if (TextUtils.isEmpty(county) || county.equals("无")) {
                    selectedNames[2] = "";
                } else {
                    selectedNames[2] = county;
                }
                String countyId = cityDatas2.get(countyPicker.getValue()).getCityID()+"";
                if (TextUtils.isEmpty(countyId) || countyId.equals("0")) {
                    selectedCodes[2] = selectedCodes[1];
                } else {
                    selectedCodes[2] = countyId;
                }
                break;
            }
        }

    }

    /**
     * Looks up the private mSelectionDivider field by name among NumberPicker's declared fields.
     * If the platform class has no such field, the loop ends without changing anything. Reflection
     * errors are printed and ignored.
     */
    private void fixDividerColor(NumberPicker picker) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            //反射设置NumberPicker的选择器分割线颜色
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker,new ColorDrawable(context.getResources().getColor(R.color.theme_bg)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Recolours both the wheel paint, which draws the items above and below, and the EditText
     * child that shows the centred value. It returns true only if at least one EditText child was
     * updated. getDeclaredField runs on picker.getClass(), so a NumberPicker subclass throws
     * NoSuchFieldException, which is printed.
     */
    public static boolean setPickerColor(android.widget.NumberPicker picker, int color, int size) {
        final int count = picker.getChildCount();
        boolean changed = false;
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    //反射设置选择轮画笔颜色
                    java.lang.reflect.Field selectorWheelPaintField = picker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    ((EditText) child).setMaxLines(2);
                    ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    // The paint change only shows after a redraw, so the picker is invalidated.
                    picker.invalidate();
                    changed = true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return changed;
    }

}
