/*
 * Lists all recommended makers with pull-to-refresh and load-more, requesting pages with
 * recommend_list, passing 0 and the current page. Refresh sets page to 1 and load-more increments
 * it. A failed or errored response steps page back, so the next load-more repeats the same page.
 * Page 1 clears the list and sets the title from the response count, and later pages only append.
 * The adapter shares the circles list, so notifyDataSetChanged shows each change.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.MakerCircleAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.model.bean.MakerCircleBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/***
 * 全部推荐创客
 */
public class MakerCircleAllActivity extends BaseLoadDataActivity {

    private XRecyclerView recyclerView;
    private List<MakerCircleBean.ListBean> circles;
    private MakerCircleAdapter circleAdapter;

    private TextView titleText;
    /**
     * Number of the page most recently requested, starting at 1.
     */
    private int page =1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_maker_circle_all;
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
        // Clears any refresh indicator before pull-to-refresh is switched on.
        recyclerView.setRefreshing(false);
        recyclerView.setPullRefreshEnabled(true);

        circles = new ArrayList<>();
        // The adapter holds this list instance, so it is only ever cleared and appended, never
        // replaced.
        circleAdapter = new MakerCircleAdapter(circles);
        recyclerView.setAdapter(circleAdapter);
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
    }

    /**
     * 加载全部推荐创客列表
     */
    private void loadCircles(){
        // Passes 0 as the first argument, where the recent-list screen passes 1.
        HttpRequestHelper.recommend_list(0, page, new CustomHttpResponseCallback<MakerCircleBean>() {
            @Override
            public void onSuccess() {
                if(isSuccess()){
                    // loadCompleted runs only on a successful response here. A failed first page
                    // leaves the list empty and falls through to loadEmpty below.
                    loadCompleted();
                    if(page == 1){
                        circles.clear();
                        // The title is set only with page 1, so later pages keep the count shown
                        // first.
                        titleText.setText("推荐了"+getResponseBean().count+"个创客");
                    }
                    circles.addAll(getResponseBean().list);
                    circleAdapter.notifyDataSetChanged();
                }else{
                    // Example: page 3 fails, so page drops back to 2 and load-more is switched
                    // off.
                    if(page > 1){
                        page --;
                    }
                    recyclerView.setNoMore(true);
                }

                // The empty view appears only when no rows are held, whichever page this response
                // was for.
                if(circles.size() == 0){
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

                // Rolls back a load-more page before showing the error view.
                if(page > 1){
                    page --;
                }

                loadError();
            }
        });
    }
}
