/*
 * Shows the user's total earnings and a paged list of income records, which can be narrowed by a
 * date chosen in a picker. The total, a record button and an empty-state layout sit in a header
 * view inside the recycler. A second header outside the list, with its own record button, is shown
 * once the in-list header scrolls under the title bar. loadIncome sends the shared pageNumber and
 * selectedDate: refresh and a date pick reset the page to 1, and load more advances it. The
 * response handlers step the page back when a later page brings nothing or fails.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.TotalIncomeAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ScreenUtils;
import groupbuy.dywl.com.myapplication.model.bean.ToTalIncomeBean;
import groupbuy.dywl.com.myapplication.ui.controls.pickdate.ConvertUtils;
import groupbuy.dywl.com.myapplication.ui.controls.pickdate.DatePicker;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TotalIncomeActivity extends BaseLoadDataActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private RelativeLayout recordLayout;
    private TextView totalIncomeText;
    /**
     * Null until a date is picked, so earlier requests send no date; a pick makes it a dash-joined
     * year-month-day string.
     */
    private String selectedDate;
    private List<ToTalIncomeBean.ListBean> incomes;
    private TotalIncomeAdapter incomeAdapter;
    private RelativeLayout headerLayout;
    private LinearLayout contentLayout;
    private RelativeLayout stickyHeader;
    /**
     * Reallocated on every scroll event, then filled with the in-list header's screen position.
     */
    private int[] screenLocation;
    private RelativeLayout fakeRecordLayout;
    private RelativeLayout emptyLayout;

    /**
     * Page of the most recent request; page 1 replaces the list, higher pages append to it.
     */
    private int pageNumber = 1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_total_income;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "累计收益", "");
        recyclerView = (XRecyclerView) getView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        stickyHeader = (RelativeLayout) getView(R.id.rl_head);
        // The header is inflated against the recycler, so it takes the list's width, and added to
        // it as a header view. Its views are looked up on this inflated view, not the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.total_income_head, recyclerView, false);
        recordLayout = (RelativeLayout) view.findViewById(R.id.record);
        totalIncomeText = (TextView) view.findViewById(R.id.tv_total_income);
        // This rl_head is looked up on the inflated header, whereas stickyHeader is the activity
        // layout's own rl_head with the same id.
        headerLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll);
        // The record button outside the list belongs to the activity layout; it and the in-list
        // record button both open the date picker.
        fakeRecordLayout = (RelativeLayout) getView(R.id.fake_record);
        fakeRecordLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        recyclerView.addHeaderView(view);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                screenLocation = new int[2];
                headerLayout.getLocationOnScreen(screenLocation);
                // Compares the header's top screen Y with the title height plus the status bar.
                // Example: a 24 px status bar and a 56 px title give 80, so a header at y = 60
                // shows the sticky copy and one at y = 120 hides it.
                if (screenLocation[1] < title.getMeasuredHeight() + ScreenUtils.getStatusBarHeight(TotalIncomeActivity.this)) { //表头滚到标题栏下方时显示悬浮表头
                    stickyHeader.setVisibility(View.VISIBLE);
                } else {
                    stickyHeader.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        incomes = new ArrayList<>();
        // The adapter keeps this list, so onSuccess changes it in place and only needs to notify.
        incomeAdapter = new TotalIncomeAdapter(incomes);
        recyclerView.setAdapter(incomeAdapter);
    }

    @Override
    protected void initData() {
        loadIncome();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record:
            case R.id.fake_record:
                showDatePicker();
                break;
        }
    }

    private void showDatePicker() {
        final DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while the picker takes months 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        picker.setTopPadding(ConvertUtils.toPx(this, 10.0F));
        picker.setCycleDisable(false);
        picker.setRangeEnd(year, month, day);//当前年月日
        picker.setRangeStart(year - 1, 1, 1);//去年1月1日
        picker.setSelectedItem(year, month, day);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker's strings are joined as given, with dashes between them.
                selectedDate = year + "-" + month + "-" + day;
                // Back to the first page, so the response replaces the old records instead of
                // appending to them.
                pageNumber = 1;
                setLoading(true);
                loadIncome();
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel listener builds the title from the moved wheel's new value plus the
                // other two current selections.
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }


    private void loadIncome() {
        // Without a login no request is sent and none of the callbacks below run.
        if (!isLogin()) {
            showMessage("登录状态出错");
            return;
        }
        HttpRequestHelper.getTotalIncome(
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                pageNumber,
                selectedDate,
                new CustomHttpResponseCallback<ToTalIncomeBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears every loading indicator: the one set after a date pick and both
                        // the refresh and load-more states.
                        setLoading(false);
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        loadCompleted();
                    }

                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            // The total comes from each successful response, whatever page was
                            // asked for.
                            totalIncomeText.setText(StringUtils.setMoney(getResponseBean().earnings_total, 2));
                            if (pageNumber == 1) {
                                incomes.clear();
                            }
                            incomes.addAll(getResponseBean().list);
                            incomeAdapter.notifyDataSetChanged();
                            // An empty page ends paging. Example: page 3 comes back empty, so
                            // pageNumber returns to 2 and load-more is switched off.
                            if (SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                                pageNumber--;
                                recyclerView.setNoMore(true);
                            }
                        } else {
                            // A page after the first that the server did not mark successful is
                            // rolled back the same way; page 1 stays at 1.
                            if (pageNumber > 1) {
                                pageNumber--;
                                recyclerView.setNoMore(true);
                            }
                        }
                        // The empty layout inside the header follows the whole accumulated list,
                        // not the last page alone.
                        if (SystemUtils.isCollectionEmpty(incomes)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        // Rolling back means the next load-more asks for the failed page again.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        loadError();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Refresh keeps selectedDate, so a chosen date stays in effect across pull-to-refresh.
        pageNumber = 1;
        loadIncome();
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        loadIncome();
    }
}
