/*
 * Shows the logged-in user's transaction records one month at a time in a paged list, with a popup
 * of the last six months for picking the month. initData reads the user's id and token, sets
 * queryDate and fetches page 1. Pull-to-refresh, load-more and month selection all go back through
 * requestTransactions, which sends page and queryDate and merges the reply into the adapter.
 * Tapping a row opens one of three screens by its type. A PayCompleteFinishEvent from the event
 * bus then updates the row last opened through TransBillActivity.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.PopTransactionAdapter;
import groupbuy.dywl.com.myapplication.adapter.TransactionAdapter2;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.TransactionBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteFinishEvent;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionsActivity extends BaseLoadDataActivity implements XRecyclerView.LoadingListener {

    /**
     * Header label: "本月" while the current month is shown, otherwise the chosen month as year, 年,
     * two-digit month, 月.
     */
    private TextView monthText;
    private XRecyclerView recyclerView;
    private String userId, token;
    /**
     * page is the 1-based page last requested. currentYear and currentMonth hold the date at load
     * time, with currentMonth in 1 to 12, and only initQueryDate sets them.
     */
    private int page = 1, currentYear, currentMonth;
    private TransactionAdapter2 adapter;
    private List<TransactionBean.ListBean> transactions;
    /**
     * Sent as the date parameter: the month after the shown one, as year-month without zero
     * padding, so viewing month 3 sends year-4.
     */
    private String queryDate;
    private PopupWindow popupWindow;
    private List<String> monthOptions;
    /**
     * Tracks whether the month popup is open; each dismiss path in this class sets it back to
     * false.
     */
    private boolean popupShowing;

    @Override
    protected int layoutResId() {
        return R.layout.activity_transactions;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "交易记录", R.mipmap.record);
        initRecyclerView();
    }

    @Override
    protected void registerViewEvent() {
        EventBus.getDefault().register(this);
    }

    /**
     * Toggles the month popup from the title's right button. When the flag says open but
     * popupWindow is still null, the else branch builds a popup without touching the flag.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        if (!popupShowing) {
            showPopup(v);
            popupShowing = true;
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupShowing = false;
            } else {
                showPopup(v);
            }
        }
    }

    /**
     * Builds a new popup on every call instead of reusing popupWindow. It is focusable and full
     * size in both directions (-1 is MATCH_PARENT), shown from the top-left with a y offset of 20.
     */
    private void showPopup(View v) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_transaction, null);
        popupWindow = new PopupWindow(popupView, -1, -1, true);
        SystemUtils.setPopupTouchModal(popupWindow, false);
        popupWindow.setAnimationStyle(R.anim.popup_in);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 20);

        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // A tap on dismissView closes the popup the same way a month choice does.
        popupView.findViewById(R.id.dismissView).setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View view, int parentPosition, int adapterPosition, int viewType) {
                popupWindow.dismiss();
                popupShowing = false;
            }
        });

        // The adapter is handed monthOptions itself, so refilling that list below and notifying is
        // enough to show the months.
        PopTransactionAdapter popAdapter = new PopTransactionAdapter(this, monthOptions);
        recyclerView.setAdapter(popAdapter);
        popAdapter.setOnClickListener(monthSelectListener);

        // Cleared first because monthOptions outlives each popup; without this every opening would
        // append six more months.
        monthOptions.clear();
        fillMonthOptions();
        popAdapter.notifyDataSetChanged();
    }

    /**
     * Appends six labels from the current month backwards; these locals shadow the fields. With
     * current month 2 it adds 2 and 1, then wraps to 12, 11, 10 and 9 of the year before. Months
     * below 10 get a leading zero, so every label has its month at chars 5 to 6.
     */
    private void fillMonthOptions() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        for (int i = 0; i < 6; i++) {
            // 向前回溯
            if (currentMonth <= 0) {
                currentYear--;
                currentMonth = 12;
            }
            if (currentMonth < 10) {
                monthOptions.add(currentYear + "年0" + currentMonth + "月");
            } else {
                monthOptions.add(currentYear + "年" + currentMonth + "月");
            }
            currentMonth--;
        }
    }

    /**
     * Handles a tap in the month popup: updates the header, sets queryDate to the month after the
     * chosen one, clears the rows and reloads from page 1.
     */
    ViewTagUtils.OnTaggedClickListener monthSelectListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int parentPosition, int adapterPosition, int viewType) {
            TextView monthTv = (TextView) view.findViewById(R.id.tv_time);
            String str = monthTv.getText().toString();
            String thisText = monthText.getText().toString();
            // Position 0 needs its own check: its label is the current month in full while the
            // header reads 本月, so the equality test below would miss it. An empty label skips all
            // of this and reloads with the old queryDate.
            if (!TextUtils.isEmpty(str)) {
                // 本月不处理
                if (adapterPosition == 0 && thisText.equals("本月")) {
                    popupWindow.dismiss();
                    popupShowing = false;
                    return;
                }
                // 选项不变
                if (str.equals(thisText)) {
                    popupWindow.dismiss();
                    popupShowing = false;
                    return;
                }
                // Relies on the label layout from fillMonthOptions: for "YYYY年03月", chars 0 to 3
                // are the year and chars 5 to 6 are "03", parsed as 3.
                int year = Integer.parseInt(str.substring(0, 4));
                int month = Integer.parseInt(str.substring(5, 7));
                // The current month always shows as 本月, whichever row it came from.
                if (year == currentYear && (month == currentMonth)) {
                    monthText.setText("本月");
                } else {
                    if (month < 10) {
                        monthText.setText(year + "年0" + month + "月");
                    } else {
                        monthText.setText(year + "年" + month + "月");
                    }
                }
                // Moves one month ahead. A December choice gives 13, which wraps to 1 with the
                // year plus one, so the request sends (year+1)-1.
                month++;
                if (month > 12) {
                    month -= 12;
                    year++;
                }
                queryDate = year + "-" + month;
            }
            // Clears rows now so the old month does not stay visible while page 1 of the new one
            // loads.
            adapter.data.clear();
            setLoading(true);
            onRefresh();
            popupWindow.dismiss();
            popupShowing = false;
        }
    };

    /**
     * initData uses recyclerView set here, and showPopup fills the monthOptions list created here.
     */
    private void initRecyclerView() {
        monthOptions = new ArrayList<>();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        monthText = (TextView) findViewById(R.id.tv_head);
        monthText.setText("本月");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Routes pull-to-refresh to onRefresh and load-more to onLoadMore.
        recyclerView.setLoadingListener(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initData() {
        // Both come from the stored logged-in user and are sent with every request.
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        transactions = new ArrayList<>();
        adapter = new TransactionAdapter2(this, transactions);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(transactionClickListener);
        // queryDate must be set before the first request, which sends it as date.
        initQueryDate();
        requestTransactions();
    }

    /**
     * Fetches one page for queryDate. Page 1 replaces the rows and forgets clickedPosition, and
     * later pages append. A failed result on a later page steps page back and marks no more data.
     * An error steps page back, or shows the error state on page 1. The empty state shows whenever
     * the adapter ends with no rows.
     */
    private void requestTransactions() {
        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("token", token);
        params.put("page", page);
        params.put("date", queryDate);
        HttpRequestHelper.tradingRecord(params, new CustomHttpResponseCallback<TransactionBean>() {
            // Runs after success or error: ends the loading overlay and both XRecyclerView
            // indicators.
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onSuccess() {
                loadCompleted();
                if (isSuccess()) { //  有数据
                    if (page == 1) {
                        adapter.data.clear();
                        // The rows are replaced, so a stored position would point at a different
                        // row.
                        clickedPosition = -1;
                    }
                    adapter.data.addAll(getResponseBean().list);
                } else {
                    // 到达最后一页了，page--
                    if (page > 1) {
                        // Undoes the increment from onLoadMore, so the next load asks for this
                        // same page again.
                        page--;
                        recyclerView.setNoMore(true);
                    }
                }
                if (SystemUtils.isCollectionEmpty(adapter.data)) {
                    loadEmpty(getResponseBean());
                }
                if (isSuccess()) {
                    // Redraws only after a successful result; otherwise the rows were not changed.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                if (page > 1) {
                    page--;
                } else {
                    loadError();
                }
            }
        });
    }

    // 交易详情
    private int clickedPosition = -1;
    /**
     * Chooses the target screen by the tapped row's type. Type 2 opens TransactionDetailsActivity
     * with the whole row, 8 opens RefundResultInfoActivity with only its consumeID, and any other
     * type opens TransBillActivity.
     */
    ViewTagUtils.OnTaggedClickListener transactionClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int parentPosition, int adapterPosition, int viewType) {
            // Reset so a later tap on a type 2 or 8 row stops the event handler from touching an
            // older row.
            clickedPosition = -1;
            if (transactions.get(adapterPosition).type == 2) { // 交易详情
                Intent intent = new Intent(TransactionsActivity.this, TransactionDetailsActivity.class);
                intent.putExtra("intent_data", (Serializable) transactions.get(adapterPosition));
                startActivity(intent);
            } else if (transactions.get(adapterPosition).type == 8) {
                Intent intent = new Intent(TransactionsActivity.this, RefundResultInfoActivity.class);
                intent.putExtra("intent_id", transactions.get(adapterPosition).consumeID);
                startActivity(intent);
            } else {
                Intent intent = new Intent(TransactionsActivity.this, TransBillActivity.class);
                // Only this branch records the position. redGiftFinish later updates the row at
                // clickedPosition, which is -1 if the last tap took another branch or the list
                // was reloaded.
                clickedPosition = adapterPosition;
                intent.putExtra("intent_data", (Serializable) transactions.get(adapterPosition));
                startActivity(intent);
            }
        }
    };

    /**
     * Records the load-time year and month and sets queryDate one month ahead. In December the
     * month becomes 13, wraps to 1, and the year goes up by one.
     */
    private void initQueryDate() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        int year = currentYear, month = currentMonth;
        month++;
        if (month > 12) {
            month -= 12;
            year++;
        }
        queryDate = year + "-" + month;
    }

    /**
     * Starts again from page 1; requestTransactions then replaces the rows.
     */
    @Override
    public void onRefresh() {
        page = 1;
        requestTransactions();
    }

    /**
     * Requests the next page; requestTransactions steps page back if that load fails.
     */
    @Override
    public void onLoadMore() {
        page++;
        requestTransactions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redGiftFinish(PayCompleteFinishEvent event) {
        // Clears the return status on the row last opened through TransBillActivity when a
        // PayCompleteFinishEvent arrives. Nothing is changed if no such row is recorded.
        if (clickedPosition < 0 || clickedPosition >= adapter.data.size()) {
            return;
        }
        adapter.data.get(clickedPosition).return_status = 0;
        adapter.notifyDataSetChanged();
    }
}
