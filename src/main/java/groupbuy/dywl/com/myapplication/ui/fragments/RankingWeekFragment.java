/*
 * Shows the logged-in user's place and referral count above a ranking table fetched from the
 * server. initViews builds the adapter over one list, which showRanking later empties and refills,
 * so the adapter is never replaced. loadData sends the user's id and token with rankingType(),
 * which subclasses override, and reports completed, empty or error to the base fragment.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.WeekAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.model.bean.WeekBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 龙虎榜周榜：我的排名和推荐人数，以及榜单（HttpRequestHelper.recommendRanking，type 1）。
 */
public class RankingWeekFragment extends BaseLoadDataFragment {

    private TextView myRankingText;
    private TextView myCountText;
    /**
     * Shared by reference with the adapter. It must be changed in place, not reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<WeekBean.ListBean.OtherBean> rankings;
    private WeekAdapter adapter;

    /**
     * The ranking type sent to the server: 1 week, 2 month.
     */
    protected int rankingType() {
        return 1;
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void initViews() {
        myRankingText = (TextView) findViewById(R.id.tv_my_ranking);
        myCountText = (TextView) findViewById(R.id.tv_my_counts);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rankings = new ArrayList<>();
        adapter = new WeekAdapter(getContext(), rankings);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Reads the current user twice from the database helper, so someone must be logged in when
        // the page loads.
        HttpRequestHelper.recommendRanking(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), rankingType(),
                new CustomHttpResponseCallback<WeekBean>() {
                    @Override
                    public void onSuccess() {
                        // Both a success status and a non-null list are needed. A successful reply
                        // without a list is treated as empty.
                        if (isSuccess() && getResponseBean().list != null) {
                            // Completion is reported to the base fragment before the views are
                            // filled.
                            loadCompleted();
                            showRanking(getResponseBean().list);
                        } else {
                            loadEmpty(getResponseBean());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        loadError(e);
                    }
                });
    }

    private void showRanking(WeekBean.ListBean list) {
        WeekBean.ListBean.MyRankingBean mine = list.my_ranking;
        // A missing ranking block, an empty ranking or the text "0" all show as not ranked. A
        // ranking of "3" shows as 第3名.
        if (mine == null || TextUtils.isEmpty(mine.ranking) || "0".equals(mine.ranking)) {
            myRankingText.setText("我的排名: 未上榜");
        } else {
            myRankingText.setText("我的排名: 第" + mine.ranking + "名");
        }
        // The count falls back to "0" when the ranking block or its counts are absent.
        myCountText.setText("推荐人数: " + (mine == null || TextUtils.isEmpty(mine.counts) ? "0" : mine.counts));
        rankings.clear();
        if (list.other != null) {
            // A null other list leaves the table empty after the clear, instead of keeping the
            // previous rows.
            rankings.addAll(list.other);
        }
        adapter.notifyDataSetChanged();
    }
}
