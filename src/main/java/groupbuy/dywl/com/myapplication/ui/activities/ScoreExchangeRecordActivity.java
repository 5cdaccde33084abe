/*
 * Lists the user's score exchanges a page at a time, with pull-to-refresh and load-more, and opens
 * the matching order when a row is tapped. The activity itself is both the adapter's click
 * listener and the XRecyclerView's loading listener. A page counter shared by onRefresh,
 * onLoadMore and the request callback decides which page is asked for. The callback rolls it back
 * when a later page is empty or fails, so the next load-more retries that page.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ExchangeAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.ScoreExchangeBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城的兑换记录：已兑换的商品和优惠券（HttpRequestHelper.getScoreExchangeDate，分页）；点一条打开该兑换订单。
 */
public class ScoreExchangeRecordActivity extends BaseLoadDataActivity implements XRecyclerView.LoadingListener, ExchangeAdapter.ExchangeClickListener {

    private XRecyclerView recyclerView;
    private List<ScoreExchangeBean.ListBean> records;
    private ExchangeAdapter adapter;
    private int page = 1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_score_exchange_record;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "兑换记录", "");
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        records = new ArrayList<>();
        adapter = new ExchangeAdapter(records);
        // The adapter reports row taps back through onItemClick, with the row's position.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadRecords();
    }

    private void loadRecords() {
        // The logged-in user's id and token are read on every call, together with the current
        // page.
        HttpRequestHelper.getScoreExchangeDate(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), page,
                new CustomHttpResponseCallback<ScoreExchangeBean>() {
                    @Override
                    public void onSuccess() {
                        loadCompleted();
                        // Rows change only on a successful reply with items: page 1 replaces the
                        // list and later pages add to it.
                        if (isSuccess() && !SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                            if (page == 1) {
                                records.clear();
                            }
                            records.addAll(getResponseBean().list);
                        } else if (page > 1) {
                            // After pages 1 and 2, load-more asks for 3; an empty reply brings
                            // page back to 2 and stops load-more until a refresh.
                            page--;
                            recyclerView.setNoMore(true);
                        } else if (isSuccess()) {
                            records.clear();
                        }
                        adapter.notifyDataSetChanged();
                        if (records.isEmpty()) {
                            loadEmpty(getResponseBean());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        // Failures roll back a later page, and on page 1 the error state shows
                        // only if nothing is listed.
                        if (page > 1) {
                            page--;
                        } else if (records.isEmpty()) {
                            loadError(e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators stop after every request, whichever started it.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(this, TicketOrderDetialActivity.class);
        // The order id is passed as a String, so 42 becomes "42".
        intent.putExtra("intent_id", String.valueOf(records.get(position).order_id));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Re-enables the load-more that an earlier empty page switched off.
        recyclerView.setNoMore(false);
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadRecords();
    }
}
