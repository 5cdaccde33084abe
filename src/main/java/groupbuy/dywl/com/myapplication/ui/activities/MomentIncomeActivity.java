/*
 * Shows a list of period incomes for one year and lets the user pick another year. initViews sets
 * year to the current calendar year and shows it. initData caches the user id and token and calls
 * loadIncome, which requests momentIncome for that year and builds a new adapter from the response
 * list and its max value. The year picker lists years from the current one down to a fixed lower
 * bound. Picking a year updates year and the label, then runs initData again, which reloads the
 * list.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.MomentIncomeAdapter;
import groupbuy.dywl.com.myapplication.adapter.PopTransactionAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MomentIncomeBean;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 阶段收益图
 */

public class MomentIncomeActivity extends BaseLoadDataActivity {

    private RecyclerView recyclerView;
    /**
     * The selected year as plain digits with no suffix, because it is sent as-is to the
     * momentIncome request.
     */
    private String year;
    private TextView yearText;
    private ImageView dateButton;

    private String userId;
    private String token;
    private MomentIncomeAdapter incomeAdapter;
    private List<MomentIncomeBean.ListBean> incomeList;

    @Override
    protected int layoutResId() {
        return R.layout.activity_moment_income;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"阶段收益图","");
        yearText = (TextView) findViewById(R.id.tv_year);
        dateButton = (ImageView) findViewById(R.id.iv_date);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        dateButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                showYearPicker(view);

            }

        });

        // 当前年份
        year = Calendar.getInstance().get(Calendar.YEAR)+"";
        // The label starts as bare digits; after a pick it shows the picker entry, which has the 年
        // suffix.
        yearText.setText(year);
    }

    @Override
    protected void initData() {
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        loadIncome();
    }

    private void loadIncome() {
        // Every call sends the current value of year, so changing year and calling this again
        // reloads that year's data.
        HttpRequestHelper.momentIncome(userId, token, year, new CustomHttpResponseCallback<MomentIncomeBean>() {

            @Override
            public void onFinish() {
                // loadCompleted runs in the finish callback rather than inside a particular
                // outcome branch.
                super.onFinish();
                loadCompleted();
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // A fresh list and adapter are made on each successful load, so a reload
                    // replaces the old rows instead of appending to them.
                    incomeList = new ArrayList<>();
                    incomeList.addAll(getResponseBean().list);
                    // The response's max is handed to the adapter along with the rows.
                    incomeAdapter = new MomentIncomeAdapter(incomeList, getResponseBean().max);
                    recyclerView.setAdapter(incomeAdapter);
                } else {
                    // On a failed result the screen shows its empty state and the server message.
                    loadEmpty();
                    showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                // A transport failure shows the error state after the callback's default error
                // handling.
                loadError();
            }
        });
    }

    private void showYearPicker(View v) {

        final View popView = LayoutInflater.from(MomentIncomeActivity.this).inflate(R.layout.item_choose_year, null);

        final WPopupWindow popWindow = new WPopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        popWindow.setAnimationStyle(R.anim.popup_in);  //设置显示和消失动画

        // The popup opens just below the tapped date icon.
        popWindow.showAsDropDown(v);

        RecyclerView popRecyclerView = (RecyclerView) popView.findViewById(R.id.recyclerView);
        popRecyclerView.setLayoutManager(new LinearLayoutManager(MomentIncomeActivity.this, LinearLayoutManager.VERTICAL, false));

        final List<String> years = new ArrayList<>();

        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        // Counts down from the current year to the lower bound inclusive, so the newest year comes
        // first; if the current year is three past the bound, four entries are made.
        for (int i = currYear; i >= 2017; i--) {
            years.add(i+"年");
        }

        final PopTransactionAdapter popAdapter = new PopTransactionAdapter(MomentIncomeActivity.this, years);
        popRecyclerView.setAdapter(popAdapter);

        popAdapter.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {

            @Override
            public void onClick(View view, int tag, int position, int extra) {
                popWindow.dismiss();
                yearText.setText(years.get(position));
                // Turns an entry such as N年 back into N, the plain form that loadIncome sends.
                year = years.get(position).replaceAll("年","");//除掉最后一位汉字
                // initData rereads the user id and token and then reloads for the new year.
                initData();
            }
        });

        popAdapter.notifyDataSetChanged();
    }
}
