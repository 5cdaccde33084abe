/*
 * Lists recently recommended makers in a list that supports pull-to-refresh and load-more. Pages
 * are fetched with recommend_list, passing 1 and the current page, and a "more" row opens the full
 * list. page is shared state: refresh resets it to 1, and load-more increments it before the
 * request. A failed or errored response steps page back, so the next load-more asks for the same
 * page again. Page 1 replaces the list contents and later pages append to it.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.MakerCircleAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.MakerCircleBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/***
 * 最近推荐创客
 */
public class MakerCircleActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private List<MakerCircleBean.ListBean> circles;
    private MakerCircleAdapter circleAdapter;

    private RelativeLayout moreLayout;
    private TextView titleText;
    /**
     * Number of the page most recently requested, starting at 1.
     */
    private int page =1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_maker_circle;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,getString(R.string.title_MakerCircleActivity), "");
        bindViews();
    }

    @Override
    protected void initData() {
        loadCircles();
    }

    private void bindViews(){
        recyclerView = getView(R.id.recyclerView);
        titleText = (TextView) findViewById(R.id.tv_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setPullRefreshEnabled(true);
        moreLayout = getView(R.id.rl_more);

        circles = new ArrayList<>();
        // The adapter holds this same list instance, so circles must be changed in place and never
        // reassigned.
        circleAdapter = new MakerCircleAdapter(circles);
        recyclerView.setAdapter(circleAdapter);
        // Both listeners set page before calling loadCircles, which reads it when building the
        // request.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener(){
            @Override
            public void onRefresh() {
                page = 1;
                loadCircles();
            }

            @Override
            public void onLoadMore() {
                page ++;
                loadCircles();
            }
        });

        moreLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_more:
                startActivity(new Intent(this,MakerCircleAllActivity.class));
                break;
        }
    }

    /**
     * 加载最近推荐创客列表
     */
    private void loadCircles(){
        // Passes 1 as the first argument, where the full-list screen passes 0.
        HttpRequestHelper.recommend_list(1, page, new CustomHttpResponseCallback<MakerCircleBean>() {
            @Override
            public void onSuccess() {
                // Called before the result check, so the loading state ends on both success and
                // failure.
                loadCompleted();
                if(isSuccess()){
                    // Example: a load-more moves page from 1 to 2. On success, the rows are
                    // appended. On failure, page goes back to 1 and the list is marked as having
                    // no more rows.
                    if(page == 1){
                        circles.clear();
                    }
                    circles.addAll(getResponseBean().list);
                    circleAdapter.notifyDataSetChanged();
                    // The title is rewritten from count on every successful page, not only the
                    // first.
                    titleText.setText("最近推荐了"+getResponseBean().count+"个创客");
                }else{
                    if(page > 1){
                        page --;
                    }
                    recyclerView.setNoMore(true);
                }

                // The empty view appears only when no rows remain, so a failed later page keeps
                // the rows already shown.
                if(SystemUtils.isCollectionEmpty(circles)){
                    loadEmpty(getResponseBean());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);

                // Rolls back the page advanced by load-more, so retrying asks for the same page.
                if(page > 1){
                    page --;
                }
                loadError();
            }
        });
    }
}
