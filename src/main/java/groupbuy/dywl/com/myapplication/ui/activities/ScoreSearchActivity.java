/*
 * Searches goods that can be bought with points and shows the results in a two-column grid that
 * supports refresh and load-more. A search starts from the keyboard's search action or the search
 * text, and both reset to page 1. Pull-to-refresh also resets to page 1, while load-more moves to
 * the next page before calling searchGoods. The callback replaces the results on page 1 or appends
 * to them on later pages, and when a later page fails it steps the page number back and turns off
 * further loading.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ScoreSearchAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.ScoreSearchBean;
import groupbuy.dywl.com.myapplication.ui.controls.RecycleViewDivider;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ScoreSearchActivity extends BaseLoadDataActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private TextView searchText;
    private EditText searchInput;
    private XRecyclerView recyclerView;
    private RelativeLayout backLayout;
    /**
     * Shared with resultAdapter and read by itemClickListener by position. It is cleared and
     * refilled in place and only assigned in setupAdapter, so the adapter keeps showing this same
     * list and notifyDataSetChanged is enough to redraw it.
     */
    private List<ScoreSearchBean.ListBean> results;
    private ScoreSearchAdapter resultAdapter;
    /**
     * The page being requested. It is moved before each request and moved back when a later page
     * fails, so after a failure it names the last page that loaded.
     */
    private int pageNumber = 1;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_score_search;
    }

    @Override
    protected void initViews() {
        // No request runs until the user searches, and initData is empty, so the load state is
        // marked complete right away.
        loadCompleted();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        searchText = (TextView) findViewById(R.id.tv_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, R.drawable.rv_score_mall_divider);
        divider.setDividerSize(new RecycleViewDivider.DividerSize(2, 2));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLoadingListener(this);
        // setCompoundDrawables draws using the drawable's own bounds, which start empty, so the
        // bounds are set to 15dp square first.
        Drawable icon = getResources().getDrawable(R.mipmap.search_tiny);
        icon.setBounds(0, 0, DensityUtils.dip2px(this, 15.0F), DensityUtils.dip2px(this, 15.0F));
        searchInput.setCompoundDrawables(icon, null, null, null);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the IME search action is consumed, by returning true. Any other action
                // returns false so the editor's default handling runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideSoftKeyboard();
                        setLoading(true);
                        pageNumber = 1;
                        searchGoods();
                        result = true;
                        break;
                    default:
                        break;
                }
                return result;
            }
        });
        backLayout.setOnClickListener(this);
        searchText.setOnClickListener(this);
        setupAdapter();
    }

    private void setupAdapter() {
        results = new ArrayList<>();
        resultAdapter = new ScoreSearchAdapter(this, results);
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setOnClickListener(itemClickListener);
    }

    /**
     * Created as a field initializer, before initViews runs. It only reads results when a row is
     * clicked, and by then setupAdapter has created the list.
     */
    ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int clicks, int position, int viewId) {
            Intent intent = new Intent(getCurrentActivity(), ProductDetailsActivity.class);
            intent.putExtra("intent_type", results.get(position).tuan_id);
            intent.putExtra("intent_data", results.get(position).act_id + 1);
            startActivity(intent);
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_search:
                // A new search starts again from page 1, so its results replace the current list.
                setLoading(true);
                pageNumber = 1;
                searchGoods();
                break;
            default:
                break;
        }
    }

    //搜索商品
    private void searchGoods() {
        // Only a missing stored user gives empty credentials here. A stored user's id and token
        // are sent even if that user is not flagged as logged in.
        String userid = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        String token = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        String cityId = GreenDaoHelper.getInstance().getCurrentCityInfo() == null ? "" : GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        String searchInputText = searchInput.getText().toString().trim();
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("city_id", cityId);
        params.put("keyword", searchInputText);
        params.put("page", pageNumber);
        HttpRequestHelper.integralTuanList(params, new CustomHttpResponseCallback<ScoreSearchBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
                loadCompleted();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // Page 1 replaces the list, and later pages append to it.
                    if (pageNumber == 1) {
                        results.clear();
                    }
                    results.addAll(getResponseBean().list);
                } else {
                    // Example: if page 3 fails, pageNumber drops back to 2, the page that last
                    // loaded, and load-more is switched off. A failed page 1 shows the empty state
                    // built from the response.
                    if (pageNumber > 1) {
                        pageNumber--;
                        recyclerView.setNoMore(true);
                    } else {
                        loadEmpty(getResponseBean());
                    }
                }
                // Checked after either branch, so a successful page 1 that returns no items also
                // shows the empty state.
                if (SystemUtils.isCollectionEmpty(results)) {
                    loadEmpty();
                }
                resultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                // A failed first page leaves pageNumber at 1 and keeps the existing results on
                // screen.
                if (pageNumber > 1) {
                    pageNumber--;
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        searchGoods();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. If that page fails, the callback rolls the number back.
        pageNumber++;
        searchGoods();
    }
}
