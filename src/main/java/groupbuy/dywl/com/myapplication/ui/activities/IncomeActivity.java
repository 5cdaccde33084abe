/*
 * Fetches the logged-in user's income summary and shows it as three amount lines over a grid of
 * per-category totals; the three rows below open the detail screens. initData sends the current
 * user's id and token, and the callback either fills the views and moves the screen to its loaded
 * state or shows the empty or error state. The list in assets is owned here and shared with the
 * grid adapter, which also listens on EventBus from initViews until onDestroy.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.IncomeAssetAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.IncomeAssetBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收益资产：累计收益、昨日收益、可转出收益和各类收益的合计（HttpRequestHelper.getIncomeAsset），
 * 以及累计收益明细、定期转出、阶段收益图的入口。
 */
public class IncomeActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private TextView totalText;
    private TextView yesterdayText;
    private TextView remainText;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced;
     * a new list would leave the grid showing stale rows.
     */
    private List<IncomeAssetBean.ListBean> assets;
    private IncomeAssetAdapter assetAdapter;

    @Override
    protected int layoutResId() {
        return R.layout.activity_income;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "收益资产", "");
        totalText = findView(R.id.tv_total);
        yesterdayText = findView(R.id.tv_yesterday);
        remainText = findView(R.id.tv_remain);
        GridView gridView = findView(R.id.gridView);
        assets = new ArrayList<>();
        assetAdapter = new IncomeAssetAdapter(assets);
        gridView.setAdapter(assetAdapter);
        // The grid masks its amounts when the wallet's show/hide switch posts a HideShowMoneyEvent.
        EventBus.getDefault().register(assetAdapter);
    }

    @Override
    protected void registerViewEvent() {
        findView(R.id.rl_total_income).setOnClickListener(this);
        findView(R.id.rl_trans_out).setOnClickListener(this);
        findView(R.id.rl_moment_income).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requires a logged-in user, since the result of getCurrentLoginedUser() is dereferenced
        // directly for both the id and the token.
        HttpRequestHelper.getIncomeAsset(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                new CustomHttpResponseCallback<IncomeAssetBean>() {
                    @Override
                    public void onSuccess() {
                        // A server-level refusal still arrives in onSuccess; isSuccess() separates
                        // it, and such a response goes to the empty state along with its bean.
                        if (isSuccess()) {
                            loadCompleted();
                            IncomeAssetBean bean = getResponseBean();
                            totalText.setText(StringUtils.setMoney(bean.earnings_total, 2));
                            yesterdayText.setText("昨日收益: " + StringUtils.setMoney(bean.yesterday, 2));
                            remainText.setText("可转出收益: " + StringUtils.setMoney(bean.earnings_remain, 2));
                            // Clearing first makes a reload replace the rows instead of appending
                            // to them; a null list from the server leaves the grid empty.
                            assets.clear();
                            if (bean.list != null) {
                                assets.addAll(bean.list);
                            }
                            // Needed because the list was changed in place, which the adapter
                            // cannot detect by itself.
                            assetAdapter.notifyDataSetChanged();
                        } else {
                            loadEmpty(getResponseBean());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        // The base callback's own error handling runs first, then the screen
                        // switches to its error state.
                        super.onError(e);
                        loadError(e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_total_income:
                openActivity(TotalIncomeActivity.class);
                break;
            case R.id.rl_trans_out:
                openActivity(RegularTransOutActivity.class);
                break;
            case R.id.rl_moment_income:
                openActivity(MomentIncomeActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only removes what initViews registered; the null check covers a destroy that happens
        // before initViews ran.
        if (assetAdapter != null && EventBus.getDefault().isRegistered(assetAdapter)) {
            EventBus.getDefault().unregister(assetAdapter);
        }
        super.onDestroy();
    }
}
