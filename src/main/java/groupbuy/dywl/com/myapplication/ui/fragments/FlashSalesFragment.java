package groupbuy.dywl.com.myapplication.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenrofen.base.binding.CustomViewBindings;
import com.zenrofen.base.binding.command.LoadDataCommand;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BindingBaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.binding.FragmentScoreFlashSalesBinding;
import groupbuy.dywl.com.myapplication.common.callback.RefreshListener;
import groupbuy.dywl.com.myapplication.model.viewModel.ScoreFlashSalesViewModel;
import groupbuy.dywl.com.myapplication.model.viewModel.interfaces.IScoreMallView;

/**
 * 积分商城的积分抢购页。 The list is ScoreFlashSalesViewModel bound through FragmentScoreFlashSalesBinding; the
 * host's pull-to-refresh reloads the first page through the view model's LoadDataCommand.
 */
public class FlashSalesFragment extends BindingBaseLoadDataFragment<ScoreFlashSalesViewModel, FragmentScoreFlashSalesBinding>
        implements IScoreMallView, RefreshListener {

    @Override
    protected int layoutResId() {
        return R.layout.fragment_score_flash_sales;
    }

    @Override
    protected ScoreFlashSalesViewModel onCreateViewModel() {
        return new ScoreFlashSalesViewModel(this);
    }

    @Override
    protected void setVariable(FragmentScoreFlashSalesBinding binding, ScoreFlashSalesViewModel viewModel) {
        binding.setViewModel(viewModel);
        CustomViewBindings.setItems(binding.recyclerView, viewModel.GroupBuyItems, viewModel.ScoreFlashSalesTemplate);
    }

    @Override
    public void onRefresh(final SwipeRefreshLayout swipeRefreshLayout) {
        LoadDataCommand command = getViewModel().LoadDataCommand;
        command.isRefreshing(true);
        command.execute(new LoadDataCommand.ILoadingCallback() {
            public void onRefreshComplete() {
                swipeRefreshLayout.setRefreshing(false);
            }

            public void onLoadMoreComplete() {
                swipeRefreshLayout.setRefreshing(false);
            }

            public void setNoMore(boolean noMore) {
            }

            public void setNoneData() {
            }
        });
    }
}
