/*
 * Shows the logged-in user's recommendation records as a paged list with a total count.
 * loadRecommendations requests the page held in pageIndex, shows the count as "N人", and replaces
 * the list on page 1 or appends on later pages. Pull-to-refresh resets the page and load-more
 * advances it. When the first page fails or errors, the list is hidden and the empty view is
 * shown.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.TakeNoteAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.model.bean.TakeNoteBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TakeNotesActivity extends BaseLoadDataActivity implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private List<TakeNoteBean.ListBean> items;
    private TakeNoteAdapter adapter;
    private String userId;
    private String token;
    /**
     * Page to request. onRefresh resets it to 1, onLoadMore increments it, and it is stepped back
     * when a later page fails.
     */
    private int pageIndex = 1;
    private TextView countText;
    private View emptyView;


    @Override
    protected int layoutResId() {
        return R.layout.activity_take_notes;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "推荐记录", "");
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        countText = (TextView) findViewById(R.id.tv_num);
        emptyView = findViewById(R.id.emptyView);
        ((TextView) findViewById(R.id.textView)).setText("还没有数据哦");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshing(false);
    }

    @Override
    protected void initData() {
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        items = new ArrayList<>();
        adapter = new TakeNoteAdapter(this, items);
        recyclerView.setAdapter(adapter);

        loadRecommendations();
    }

    private void loadRecommendations() {
        HttpRequestHelper.recommendList(userId, token, pageIndex, new CustomHttpResponseCallback<TakeNoteBean>() {
            @Override
            public void onSuccess() {
                // Ends the base loading state and the pull-refresh indicator before the result is
                // checked, so both stop on any response.
                TakeNotesActivity.super.loadCompleted();
                recyclerView.refreshComplete();
                if (isSuccess()) {
                    // The count comes from the response total and does not depend on how many rows
                    // are loaded; for example, count 12 shows "12人".
                    countText.setText(getResponseBean().count + "人");
                    if (pageIndex == 1) {
                        items.clear();
                    }
                    items.addAll(getResponseBean().list);
                    adapter.notifyDataSetChanged();
                    // A successful page always shows the list and hides the empty view, undoing
                    // any earlier empty state.
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    if (pageIndex == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // A failed later page steps pageIndex back so load-more retries the same page,
                    // and stops further load-more; rows already shown stay visible.
                    if (pageIndex > 1) {
                        pageIndex--;
                        recyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                recyclerView.refreshComplete();
                // An error on page 1 switches to the empty view even if rows were loaded before.
                if (pageIndex == 1) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (pageIndex > 1) {
                    pageIndex--;
                    recyclerView.setNoMore(true);
                }
            }
        });
        // Called after recommendList returns and outside the callbacks, so it runs on every call
        // whatever the response.
        recyclerView.loadMoreComplete();
    }


    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadRecommendations();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadRecommendations();
    }
}
