/*
 * Shows the user's total assets as a ring chart that splits the wallet balance (property type 1)
 * from the sum of all other property types, with text rows for balance, profit and yesterday's
 * earnings that can be masked as "****". initData reads the total and an optional MoneyBean from
 * the intent, draws from that bean when present, and calls loadWallet, which replaces moneyData on
 * success and redraws. updateChartData derives balanceAmount, otherProfit, pieScales and
 * sliceColors; buildPieData then pairs each scale with the colour at the same index, and
 * styleChart applies the result. The show/hide choice is stored on the logged-in user record,
 * toggled and saved in onClick, and onResume reloads the wallet each time the screen resumes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.MoneyBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyTotalMoneyActivity extends BaseLoadDataActivity implements View.OnClickListener
{

    private TextView tvUnitPrice;
    private String userId;
    private String token;
    private PieChart pieChart;
    /**
     * Slice sizes in percent, in drawing order; the value at index i is drawn with sliceColors[i].
     */
    private List<Float> pieScales;
    private TextView amountText, profitView,totalProfitView,yesterdayView;
    private RelativeLayout moneySeeLayout,totalProfitLayout;
    private CheckBox moneySeeCheck;
    /**
     * Snapshot of the user's show-money flag taken in initData; onClick reads and writes the user
     * record itself.
     */
    private boolean showMoney;
    /**
     * Read from the "intent_type" extra, 0 when absent, and used both as the displayed total and
     * as the denominator for every slice percentage.
     */
    private long totalAssets;//总资产
    private int[] sliceColors;

    @Override
    protected int layoutResId() {
        return R.layout.head_my_total;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "总资产分布", "");
        bindViews();
    }
    private RelativeLayout balanceLayout,incomeLayout;
    private TextView balanceView,balanceValueView;
    private List<MoneyBean.ListBean.PropertyBean> propertyItems;
    private void bindViews() {
        pieScales = new ArrayList<>();
        propertyItems = new ArrayList<>();
        pieChart = (PieChart) findViewById(R.id.pieChart);
        amountText = (TextView) findViewById(R.id.tv);
        profitView = (TextView) findViewById(R.id.tv_profit);
        totalProfitView = (TextView) findViewById(R.id.tv_total_profit);
        yesterdayView = (TextView) findViewById(R.id.tv_yesterday);
        moneySeeLayout = (RelativeLayout) findViewById(R.id.rl_money_see);//隐藏金额
        incomeLayout = (RelativeLayout) findViewById(R.id.rl_shouyi);//收益统计
        totalProfitLayout = (RelativeLayout) findViewById(R.id.rl_total_profit);//总获利
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_yue);//钱包余额
        moneySeeCheck = (CheckBox) findViewById(R.id.money_see);

        tvUnitPrice = (TextView) findViewById(R.id.tvUnitPrice);

        balanceView = (TextView) findViewById(R.id.tv_yue);
        balanceValueView = (TextView) findViewById(R.id.tvYue);

        moneySeeLayout.setOnClickListener(this);
        totalProfitLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);


        String attestation = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAttestation();
        String type = GreenDaoHelper.getInstance().getCurrentLoginedUser().getType();
        // The income and total-profit rows are made visible only for attestation "7" with type
        // "1"; otherwise they keep whatever visibility the layout gives them.
        if ("7".equals(attestation) && "1".equals(type)) {
            totalProfitLayout.setVisibility(View.VISIBLE);
            incomeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Value of the type-1 property; if several non-zero type-1 items exist, the last one wins
     * because it is assigned, not summed.
     */
    private long balanceAmount;//钱包余额
    /**
     * Sum of every non-zero property whose type is not 1; reset to 0 at the start of each
     * updateChartData run.
     */
    private long otherProfit;//其他获利

    @Override
    protected void initData() {
        showMoney = GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsShowMoney();
        totalAssets = getIntent().getLongExtra("intent_type", 0);
        moneyData = (MoneyBean) getIntent().getSerializableExtra("intent_data");

        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        if(showMoney){
            tvUnitPrice.setText(StringUtils.setMoney(totalAssets+"", 2));
            moneySeeCheck.setChecked(true);
        }else{
            tvUnitPrice.setText("****");
            moneySeeCheck.setChecked(false);
        }
        loadWallet();

        // Intent data lets the chart draw at once; the loadWallet response then redraws it with
        // fresh values.
        if (moneyData != null) {
            updateChartData();
        } else {
            loadWallet();
        }

    }

    private MoneyBean moneyData;
    private MoneyBean.ListBean listData;

    /**
     * Rebuilds all derived values from moneyData and must only run once moneyData is non-null,
     * since it dereferences moneyData.list straight away.
     */
    private void updateChartData(){
        pieScales.clear();
        propertyItems.clear();
        otherProfit = 0;
        balanceAmount = 0;
        // With no properties at all, the chart is one grey 100% slice and the text rows are left
        // as they were.
        if(SystemUtils.isCollectionEmpty(moneyData.list.property)){
            pieScales.add(100.0f);
            sliceColors = new int[]{0xFFC2C2C2};
        }else{
            // propertyItems is only read for its size and for emptiness: with two or more
            // properties it ends up with two items when the first value is non-zero and one
            // otherwise; with a single property it gets one item only if that value is non-zero,
            // and none leads to the grey fallback below.
            if(moneyData.list.property.size() >= 2){
                if(moneyData.list.property.get(0).value != 0){
                    propertyItems.add(moneyData.list.property.get(0));
                    propertyItems.add(moneyData.list.property.get(0));
                }else{
                    propertyItems.add(moneyData.list.property.get(0));
                }
            }else{
                if(moneyData.list.property.get(0).value != 0){
                    propertyItems.add(moneyData.list.property.get(0));
                }
            }


            // Example: properties {type 1, 500}, {type 2, 300}, {type 3, 200} give balanceAmount
            // 500 and otherProfit 300 + 200 = 500.
            for (int i = 0;i<moneyData.list.property.size();i++){
                if(moneyData.list.property.get(i).value != 0){
                    switch (moneyData.list.property.get(i).type){
                        case 1:
                            balanceAmount = moneyData.list.property.get(i).value;
                            break;
                        default:
                            otherProfit += moneyData.list.property.get(i).value;
                            break ;
                    }
                }
            }

            if(showMoney){
                balanceView.setText(StringUtils.setMoney(balanceAmount+"", 2));
                balanceValueView.setText(StringUtils.setMoney(balanceAmount+"", 2));
                profitView.setText(StringUtils.setMoney(otherProfit+"", 2));
                totalProfitView.setText(StringUtils.setMoney(otherProfit+"", 2));
                yesterdayView.setText(StringUtils.setMoney(moneyData.list.yesterday_earnings, 2));
            }else{
                balanceView.setText("****");
                balanceValueView.setText("****");
                profitView.setText("****");
                totalProfitView.setText("****");
                yesterdayView.setText("****");
            }

            float otherPercent = 0;
            if(!SystemUtils.isCollectionEmpty(propertyItems)){
                // The colour array is sized from propertyItems, or two when balance and other
                // profit are both non-zero, and buildPieData reads one colour per entry of
                // pieScales. Whatever goes into pieScales below must therefore never
                // outnumber sliceColors.
                sliceColors = new int[Math.max(propertyItems.size(), (balanceAmount != 0 && otherProfit != 0) ? 2 : 1)];
                // Balance shares are appended to pieScales before the combined other share, so
                // with two colours the first (orange) goes to the balance slice and the second
                // (blue) to the rest; with one colour the choice depends on whether the first
                // property's value is non-zero.
                if(sliceColors.length >= 2){
                    sliceColors[0] = 0xFFFFA921;
                    sliceColors[1] = 0xFF4A90E2;
                }else{
                    if(moneyData.list.property.get(0).value != 0){
                        sliceColors[0] = 0xFFFFA921;
                    }else{
                        sliceColors[0] = 0xFF4A90E2;
                    }
                }


                for (int i = 0;i<moneyData.list.property.size();i++){
                    float percent = 0;
                    switch (moneyData.list.property.get(i).type){
                        case 1:
                            if(totalAssets == 0){
                                percent = 0f;
                            }else{
                                // The share is value * 100 / totalAssets rounded to two decimals
                                // by formatting; Locale.US keeps '.' as the decimal mark so
                                // Float.valueOf can parse it. Example: 500 of 1000 gives "50.00",
                                // i.e. 50.0. Zero shares are skipped so no empty slice is added.
                                percent = Float.valueOf(String.format(Locale.US, "%.2f", (moneyData.list.property.get(i).value*1.0f*100f)/totalAssets));
                            }
                            if(percent != 0){
                                pieScales.add(percent);
                            }
                            break;
                        default:
                            // This accumulates raw amounts, not percentages; they become a single
                            // slice after the loop.
                            otherPercent += (moneyData.list.property.get(i).value*1.0f);
                            break ;
                    }
                }
                if(otherPercent != 0){
                    // Example: other amounts 300 + 200 = 500 of a 1000 total give 500 * 100 / 1000
                    // = 50.00, one slice for all non-balance types.
                    float percent = Float.valueOf(String.format(Locale.US, "%.2f", (otherPercent*100f)/totalAssets));
                    pieScales.add(percent);
                }
                //既没有余额也没有其他的获利
                if(totalAssets == 0){
                    pieScales.add(100.0f);
                }

            }else{
                pieScales.add(100.0f);
                sliceColors = new int[]{0xFFC2C2C2};
            }
            Logger.logErrorDefault("mColors--->"+sliceColors.length);
            Logger.logErrorDefault("scale--->"+pieScales.toString());
        }


        // The slice count comes from pieScales, and buildPieData reads that many colours from
        // sliceColors.
        PieData data = buildPieData(pieScales.size());


        styleChart(pieChart,data);
    }


    /**
     * On success it marks loading complete, replaces moneyData with the response and redraws;
     * otherwise it hands the current moneyData, which may be the intent bean or null, to
     * loadEmpty.
     */
    private void loadWallet(){
        HttpRequestHelper.walletIndex(userId, token, new CustomHttpResponseCallback<MoneyBean>() {
            @Override
            public void onSuccess()  {
                if(isSuccess()){
                    MyTotalMoneyActivity.super.loadCompleted();
                    moneyData = getResponseBean();
                    updateChartData();
                }else {
                    MyTotalMoneyActivity.super.loadEmpty(moneyData);
                }
            }
        });
    }


    /**
     * setUsePercentValues is off because pieScales already hold percentages; value labels are
     * hidden anyway by the transparent text colour set in buildPieData. animateXY(0, 1000) skips
     * the X animation and animates Y over one second.
     */
    private void styleChart(PieChart pieChart, PieData data) {
        pieChart.setDrawHoleEnabled(true);  //是否将pieChart内部覆盖 以至于只有边框

        pieChart.setHoleRadius(40f); //覆盖内部半径，设置为pieChart的半径的百分比
        pieChart.setHoleColorTransparent(true);
        pieChart.setTransparentCircleRadius(45f); // 设置透明圆环半径的百分比

        pieChart.setDescription(null); //不显示描述

        pieChart.setDrawCenterText(false); //不绘制中心文字

        pieChart.setRotationAngle(270); // 初始旋转角度270
        pieChart.setRotationEnabled(false); // 禁止手动旋转

        pieChart.setUsePercentValues(false); //不显示成百分比


        pieChart.setData(data);


        Legend mLegend = pieChart.getLegend();// 设置比例图
        mLegend.setEnabled(false);
        mLegend.setPosition(Legend.LegendPosition.LEFT_OF_CHART_CENTER);
        mLegend.setForm(Legend.LegendForm.SQUARE);//标签的形状

        pieChart.animateXY(0, 1000);  //设置动画
    }

    /**
     * Precondition: count must not exceed pieScales.size() or sliceColors.length, since both are
     * read by index. X labels are just "0", "1", ... one per slice.
     */
    private PieData buildPieData(int count) {
        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count; i++) {
            xVals.add(i + "");
        }

        ArrayList<Entry> strValue = new ArrayList<Entry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0;i<count;i++){
            Entry entry1 = new Entry(pieScales.get(i), i);
            strValue.add(entry1);
            colors.add(sliceColors[i]);
        }


        PieDataSet pieDataSet = new PieDataSet(strValue, null);
        pieDataSet.setSliceSpace(0); //设置个饼状图之间的距离

        pieDataSet.setValueTextColor(Color.TRANSPARENT);

        pieDataSet.setColors(colors);


        // Converts 5 dp to pixels using densityDpi / 160; for example, 480 dpi gives a 15 px
        // highlight shift.
        pieDataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi/160f *5); //点击后高亮区域

        PieData pieData = new PieData(xVals, pieDataSet);
        return pieData;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initData, so the wallet data is
        // fetched again each time the screen comes back.
        loadWallet();
    }

    @Override
    public void onClick(View view) {
        // The toggle decides from the flag stored on the user record, updates every amount view
        // and the check box to match, then saves the user so the choice persists.
        switch (view.getId()){
            case R.id.rl_money_see://隐藏显示金额
                //true为显示，false为隐藏
                if (GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsShowMoney()) {
                    //隐藏金额
                    balanceView.setText("****");
                    balanceValueView.setText("****");
                    profitView.setText("****");
                    totalProfitView.setText("****");
                    tvUnitPrice.setText("****");
                    yesterdayView.setText("****");

                    moneySeeCheck.setChecked(false);
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setIsShowMoney(false);
                } else {
                    //显示金额
                    tvUnitPrice.setText(StringUtils.setMoney(totalAssets+"", 2));
                    balanceView.setText(StringUtils.setMoney(balanceAmount+"", 2));
                    balanceValueView.setText(StringUtils.setMoney(balanceAmount+"", 2));
                    profitView.setText(StringUtils.setMoney(otherProfit+"", 2));
                    totalProfitView.setText(StringUtils.setMoney(otherProfit+"", 2));
                    // This reads moneyData directly, so it is skipped until a load has provided
                    // it.
                    if (moneyData != null) {
                        yesterdayView.setText(StringUtils.setMoney(moneyData.list.yesterday_earnings, 2));
                    }
                    moneySeeCheck.setChecked(true);
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setIsShowMoney(true);
                }
                GreenDaoHelper.getInstance().saveUser();
                break;
            case R.id.rl_yue:
                //钱包余额
                Intent intentRl = new Intent(this, BalanceActivity.class);
                // The balance is passed as the decimal string of the raw long, not as formatted
                // money.
                intentRl.putExtra("intent_data", balanceAmount+"");
                startActivity(intentRl);
                break;
            case R.id.rl_total_profit://总获利
                Intent intentSy = new Intent(this, IncomeActivity.class);
                startActivity(intentSy);
                break;
        }
    }
}
