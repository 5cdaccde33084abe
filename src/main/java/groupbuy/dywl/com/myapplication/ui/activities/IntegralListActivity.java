/*
 * Shows one section of integral-mall goods as a paged list with pull-to-refresh and load-more.
 * initData asks for page 1. onRefresh and onLoadMore move the page counter and call loadGoods. Its
 * callback appends, replaces or rolls back against the goods list that the adapter also holds.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.LinearLayoutManager;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.IntegralMallAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.IntegralGoodBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城的分区商品列表（下拉刷新、上拉加载）。Extras: "intent_type" (int) 1 新品上架, 2 券礼包,
 * 3 积分秒杀, sent to HttpRequestHelper.integralGoodList as the type; "intent_data" the user's
 * score, handed to the detail screens.
 */
public class IntegralListActivity extends BaseLoadDataActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private List<IntegralGoodBean.ListBean> goods;
    private IntegralMallAdapter adapter;
    private int type;
    private int page = 1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_integral_list;
    }

    @Override
    protected void initViews() {
        // A missing extra gives 1, so the title is 新品上架 and 1 goes to the server; any number other
        // than 2 or 3 gets the same title but is sent as it is.
        type = getIntent().getIntExtra("intent_type", 1);
        setTitle(R.mipmap.app_back, type == 2 ? "券礼包" : (type == 3 ? "积分秒杀" : "新品上架"), "");
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        goods = new ArrayList<>();
        adapter = new IntegralMallAdapter(goods);
        String score = getIntent().getStringExtra("intent_data");
        // With no score extra, the detail screens get "0".
        adapter.setIntentData(score == null ? "0" : score);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadGoods();
    }

    private void loadGoods() {
        // type and page are read when the request is built, so onRefresh or onLoadMore must
        // already have moved page.
        HttpRequestHelper.integralGoodList(type, page, new CustomHttpResponseCallback<IntegralGoodBean>() {
            @Override
            public void onSuccess() {
                loadCompleted();
                // Rows change only on a successful reply with items: page 1 replaces the list and
                // later pages append to it.
                if (isSuccess() && !SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                    if (page == 1) {
                        goods.clear();
                    }
                    goods.addAll(getResponseBean().list);
                } else if (page > 1) {
                    // An empty later page ends the list and is asked for again next time.
                    page--;
                    recyclerView.setNoMore(true);
                } else if (isSuccess()) {
                    goods.clear();
                }
                adapter.notifyDataSetChanged();
                if (goods.isEmpty()) {
                    loadEmpty(getResponseBean());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                // A failed later page steps page back so the next scroll asks for the same number
                // again: if page 3 fails, page becomes 2 and the next onLoadMore sends 3. A failed
                // first load shows the error state only when nothing is listed.
                if (page > 1) {
                    page--;
                } else if (goods.isEmpty()) {
                    loadError(e);
                }
            }

            @Override
            public void onFinish() {
                // Runs after either outcome and stops both the refresh and the load-more
                // indicators, whichever one started the request.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Cleared so that a list that reached its end can load more again after the refresh.
        recyclerView.setNoMore(false);
        loadGoods();
    }

    @Override
    public void onLoadMore() {
        // Moved before the request, and the callback undoes it when that page is empty or fails.
        page++;
        loadGoods();
    }
}
