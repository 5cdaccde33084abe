/*
 * Collects the city and share percentage needed to upgrade a maker's rank, then submits them. The
 * launch intent supplies the rank id, rank name and level. Rank id "5" fixes the city and loads
 * percentages at once, and level "6" hides both pickers and submits zeros. A city chosen in
 * CityMakerActivity comes back under request 2, marks percentages dirty and reloads them. A
 * successful upgrade request opens MakerUpgradeActivity for a result, and that screen returning
 * result 1 closes this one, as does any MakerMessageEvent. The EventBus registration in bindViews
 * is paired with unregister in onDestroy.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.CityPickerDialog;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.DailiCityBean;
import groupbuy.dywl.com.myapplication.model.bean.MakerUpBean;
import groupbuy.dywl.com.myapplication.model.bean.ScaleBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.MakerMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;
import groupbuy.dywl.com.myapplication.ui.controls.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创客升级
 *
 * MakerGoUpActivity
 */
public class MakerGoUpActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private RelativeLayout cityLayout,scaleLayout;
    private TextView cityText,scaleText;
    private TextView nextText;
    /**
     * Empty until a city is picked. It is set to "1" for rank id "5" and to "0" for level "6" on
     * submit.
     */
    private String cityId;
    /**
     * The chosen number without the % sign. It is reset to "" after each successful percentage
     * load, so a pick made under an earlier city is never submitted.
     */
    private String scalePercent;// 占比比例

    /**
     * Reassigned each time the popup is built. fillScaleWheel does nothing while it is null.
     */
    private WheelView scaleWheel;
    private CityPickerDialog helper;


    private List<String> scaleItems;
    private DailiCityBean dailiCity;
    private String pendingValue;
    private String rankCode;
    private String rankId;
    /**
     * Sent to CityMakerActivity as intent_id. It keeps its default 0 when rankId is not "2", "3"
     * or "4".
     */
    private int rankType;
    private TextView levelText;

    /**
     * True when the percentage list must be reloaded before the wheel is shown. loadScales opens
     * the popup itself only when this is false as its response arrives, and it ends false after
     * each load.
     */
    private boolean scaleDirty;
    private String level;


    @Override
    protected int layoutResId() {
        return R.layout.activity_maker_go_up;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_MakerGoUpActivity));
        bindViews();
    }


    private void bindViews(){

        // Registered here, from initViews, and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
        scaleLayout = (RelativeLayout) findViewById(R.id.rl_scale);
        cityText = (TextView) findViewById(R.id.tv_city);
        scaleText = (TextView) findViewById(R.id.tv_scale);
        nextText = (TextView) findViewById(R.id.tv_next);
        levelText = (TextView)findViewById(R.id.tv_level);



        cityLayout.setOnClickListener(this);
        scaleLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    //加载城市占比比例
    private void loadScales(){
        // Fetches the percentage options for the current cityId.
        HttpRequestHelper.makerScale(cityId, new CustomHttpResponseCallback<ScaleBean>() {
            @Override
            public void onFinish() {
                // Clears the dirty flag and the loading indicator whatever the outcome, including
                // after a tap that set loading.
                super.onFinish();
                scaleDirty = false;
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if(isSuccess()){
                    // A non-empty list replaces the options and re-enables the row. An empty list
                    // means the city has none left, so the row is disabled with a hint.
                    if(!SystemUtils.isCollectionEmpty(getResponseBean().list)){
                        scaleItems.clear();
                        scaleItems.addAll(getResponseBean().list);

                        if(!scaleDirty){
                            showScalePopup();
                        }
                        scaleDirty = false;

                        scaleText.setHint("请选择");
                        scaleLayout.setClickable(true);
                    }else{
                        showMessage("该地区占比已售完");

                        scaleText.setHint("该地区占比已售完");
                        scaleLayout.setClickable(false);

                    }
                    // Any successful response clears the shown and stored selection, forcing a
                    // fresh pick.
                    scaleText.setText("");
                    scalePercent ="";
                }else{
                    // On a server failure the flag is cleared here too, and the message from the
                    // response is shown.
                    scaleDirty = false;
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }

    /**
     * 把占比比例填入滚轮
     */
    private void fillScaleWheel(){
        // Nothing is added before options exist or before the popup has created the wheel.
        if(SystemUtils.isCollectionEmpty(scaleItems) || scaleWheel == null){
            return;
        }

        for(int i = 0;i < scaleItems.size();i ++){

            // Each option is shown with a % sign and stored as the raw value: "5" is shown as
            // "5%".
            scaleWheel.addData(scaleItems.get(i) + "%", scaleItems.get(i));
        }
    }

    @Override
    protected void initData() {

        // Created before the rank checks, because rank id "5" calls loadScales below, which fills
        // this list.
        scaleItems = new ArrayList<>();

        Intent intent=getIntent();
        if(intent != null)
        {
            rankId=intent.getStringExtra("user_rankId");
            String levelName=intent.getStringExtra("user_rank");
            level= intent.getStringExtra("lever");
            levelText.setText(levelName);

            // rankId maps to rankType: "2" gives 4, "3" gives 3 and "4" gives 2. "5" skips the
            // city picker, fixes city "1" and loads its percentages straight away.
            if(rankId.equals("1"))
            {

            }
            else if(rankId.equals("2"))
            {
                rankType=4;
            }
            else if(rankId.equals("3"))
            {
                rankType=3;
            }
            else if(rankId.equals("4"))
            {
                rankType=2;
            }
            else if(rankId.equals("5"))
            {
                cityId="1";
                scaleDirty = true;
                loadScales();
                cityLayout.setVisibility(View.GONE);
            }
        }

        // Level "6" hides both pickers, and tv_next then submits city "0" and percent "0" without
        // any checks.
        if ("6".equals(level)){
            cityLayout.setVisibility(View.GONE);
            scaleLayout.setVisibility(View.GONE);
        }
        loadCompleted();
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rl_city:
                // Opens the city picker filtered by rankType. Its answer arrives as request 2.
                Intent intent=new Intent(getCurrentActivity(), CityMakerActivity.class);
                intent.putExtra("intent_id",rankType);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_scale:
                // A city is required unless the level label reads "钻石创客".
                if (TextUtils.isEmpty(cityId) && !levelText.getText().toString().equals("钻石创客")) {
                    showMessage("请选择城市");
                    return;
                }
                // A dirty list is reloaded under a loading indicator. Otherwise the wheel opens
                // with the options already held.
                if (scaleDirty) {
                    setLoading(true);
                    loadScales();
                } else {
                    showScalePopup();
                }
                break;

            case R.id.tv_next :
                if ("6".equals(level)){
                    cityId = "0";
                    scalePercent ="0";
                }else {
                    if (TextUtils.isEmpty(cityId)&& !levelText.getText().toString().equals("钻石创客")) {
                        showMessage("请选择城市");
                        return;
                    }

                    // Example: city chosen but no percentage picked yields the "请选择占比比例" message
                    // and no request.
                    if (TextUtils.isEmpty(scalePercent)) {
                        showMessage("请选择占比比例");
                        return;
                    }
                }
                submitUpgrade();
                break;
        }
    }

    //创客升级
    private void submitUpgrade(){
        // The loading indicator set here is cleared in onFinish.
        setLoading(true);
        HttpRequestHelper.upgradeFactor(cityId, scalePercent, new CustomHttpResponseCallback<MakerUpBean>() {
            @Override
            public void onSuccess() {
                // Qualified super calls the base-class loadCompleted of the outer activity from
                // inside the anonymous callback.
                MakerGoUpActivity.super.loadCompleted();
                if(isSuccess()){

                    Intent intent = new Intent(getCurrentActivity(),MakerUpgradeActivity.class);
                    // Passes the response's id, fees and multiple to the payment step, which is
                    // started for request 1.
                    intent.putExtra("maker_id",getResponseBean().id);
                    intent.putExtra("maker_fees",getResponseBean().fees);
                    intent.putExtra("maker_multiple",getResponseBean().multiple);
                    startActivityForResult(intent,1);

                }else{
                    showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 1:
                // Result 1 from MakerUpgradeActivity means the upgrade screen's work is done, so
                // this screen closes.
                if(resultCode == 1){
                    finish();
                }
                break;

            case 2:
                if(resultCode == 2){
                    final String id = data.getStringExtra("intent_id");
                    String name = data.getStringExtra("intent_data");
                    cityText.setText(name);
                    // Options are cleared only when a different, non-empty id comes back. cityId
                    // is still overwritten and the percentages reloaded in every case.
                    if(!TextUtils.isEmpty(id) && !id.equals(cityId)){
                        scaleItems.clear();
                    }
                    cityId = id;
                    scaleDirty = true;
                    loadScales();
                }
                break;
        }
    }

    /**
     * 占比比例 滚轮显示
     */
    private void showScalePopup(){

        // The popup is rebuilt on every call, and its wheel is cleared and refilled from
        // scaleItems.
        View view = LayoutInflater.from(this).inflate(R.layout.maker_hangye,null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        scaleWheel = (WheelView) view.findViewById(R.id.wheel);
        scaleWheel.clearData();
        fillScaleWheel();

        titleText.setText("占比比例");
        scaleWheel.setTextSize(26);
        scaleWheel.setCenterItem(2);

        // Ends any loading indicator left on by the scale-row tap.
        setLoading(false);

        final WPopupWindow popupWindow = new WPopupWindow(view);

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        view.findViewById(R.id.tv_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips % from the centred label and stores the number: "5%" becomes "5", and the
                // row shows "5%".
                scalePercent = ((String)scaleWheel.getCenterItem()).replace("%","");
                scaleText.setText(scalePercent+"%");
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Any such event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void makerMessageEvent(MakerMessageEvent event){
        finish();
    }
}
