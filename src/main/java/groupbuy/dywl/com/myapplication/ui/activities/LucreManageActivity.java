/*
 * Shows one kind of earnings, with its title and total at the top and paged records below; tapping
 * a record opens its detail screen. initViews turns the title extra into the server's type code
 * with typeOf, formats the amount once and sets the activity result straight away, so the caller
 * gets it however the screen is left. loadRecords fetches the page named by the page field for the
 * logged-in user. onRefresh resets that field to 1 and onLoadMore advances it. The callback then
 * appends, replaces or rolls back against the shared records list.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.TransactionAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.LucreManageBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益管理明细：一类收益（会员管理、产品管理、区域管理、创客管理、产品收益）的总额和发放记录
 * （HttpRequestHelper.earningsList，分页）。Extras: "intent_data" the row title, "intent_id" the amount
 * in fen; the result (code 1) gives the amount back in yuan as shown under "intent_data" and the
 * title under "intent_id", as ProfitActivity reads them.
 */
public class LucreManageActivity extends BaseLoadDataActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private List<LucreManageBean.ListBean> records;
    private TransactionAdapter adapter;
    private String profitTitle;
    private String profitAmount;
    private int type;
    private int page = 1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_lucre_manage;
    }

    @Override
    protected void initViews() {
        profitTitle = getIntent().getStringExtra("intent_data");
        profitAmount = getIntent().getStringExtra("intent_id");
        // An absent or empty title shows 收益管理, labels the total 累计收益(元) and, through typeOf, sends
        // type 0. A title such as "产品收益" labels it "产品收益(元)".
        setTitle(R.mipmap.app_back, TextUtils.isEmpty(profitTitle) ? "收益管理" : profitTitle, "");
        type = typeOf(profitTitle);
        ((TextView) findView(R.id.tv_label)).setText(TextUtils.isEmpty(profitTitle) ? "累计收益(元)" : profitTitle + "(元)");
        // Computed once, from "0" when no amount was passed, and the same string goes both on
        // screen and into the result.
        String shownAmount = StringUtils.setMoney(TextUtils.isEmpty(profitAmount) ? "0" : profitAmount, 2);
        ((TextView) findView(R.id.tv_money)).setText(shownAmount);

        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        records = new ArrayList<>();
        adapter = new TransactionAdapter(this, records);
        // Set before the holders are made, which take the listener when built.
        adapter.setOnClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        Intent result = new Intent();
        result.putExtra("intent_data", shownAmount);
        result.putExtra("intent_id", profitTitle);
        // Set before any data loads and never replaced, so the result carries the figures that
        // were passed in, not anything fetched.
        setResult(1, result);
    }

    /**
     * The earnings type the server filters by; the same codes as the rows' source (see
     * TransactionAdapter). 0 sends no filter.
     */
    private int typeOf(String title) {
        // A null title must stop here, since a switch on a null String throws
        // NullPointerException.
        if (title == null) {
            return 0;
        }
        // Only these exact titles match: "区域管理收益" gives 6 and "产品管理收益" gives 7, and any other text
        // gives 0.
        switch (title) {
            case "创客管理收益":
                return 4;
            case "会员管理收益":
                return 5;
            case "产品管理收益":
                return 7;
            case "区域管理收益":
                return 6;
            case "产品收益":
                return 8;
            default:
                return 0;
        }
    }

    @Override
    protected void initData() {
        loadRecords();
    }

    private void loadRecords() {
        // The user id and token are read from the logged-in user at each request, so a refresh
        // uses whoever is logged in at that moment.
        HttpRequestHelper.earningsList(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), type, page,
                new CustomHttpResponseCallback<LucreManageBean>() {
                    @Override
                    public void onSuccess() {
                        loadCompleted();
                        // Only a successful reply with items adds rows: page 1 replaces them and
                        // later pages append.
                        if (isSuccess() && !SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                            if (page == 1) {
                                records.clear();
                            }
                            records.addAll(getResponseBean().list);
                        } else if (page > 1) {
                            // An empty or unsuccessful later page takes page back one and marks
                            // the end, so the next load-more asks for the same page.
                            page--;
                            recyclerView.setNoMore(true);
                        } else if (isSuccess()) {
                            records.clear();
                        }
                        adapter.notifyDataSetChanged();
                        // loadEmpty comes after loadCompleted above, and only when nothing is left
                        // to list.
                        if (records.isEmpty()) {
                            loadEmpty(getResponseBean());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        // A failed later page is rolled back for a retry, and a failed first load
                        // shows the error state only over an empty list.
                        if (page > 1) {
                            page--;
                        } else if (records.isEmpty()) {
                            loadError(e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators stop whether the request came from refresh or from
                        // load-more.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                });
    }

    /**
     * Built by a field initializer, which Java runs at construction, so it already exists when
     * initViews hands it to the adapter even though it is declared further down.
     */
    private ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int tag, int position, int viewId) {
            // Positions outside 0 to size minus 1 are ignored.
            if (position >= 0 && position < records.size()) {
                Intent intent = new Intent(LucreManageActivity.this, TransactionDetailsActivity.class);
                intent.putExtra("intent_data", records.get(position));
                startActivity(intent);
            }
        }
    };

    @Override
    public void onRefresh() {
        page = 1;
        // Clearing no-more lets a list that reached its end load further pages after the refresh.
        recyclerView.setNoMore(false);
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        // Advanced before asking, and the callback steps it back if that page is empty or fails.
        page++;
        loadRecords();
    }
}
