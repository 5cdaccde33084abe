/*
 * Builds a score-discount view model with this fragment as its view and binds it to the layout.
 * The list's rows and clicks come from the view model, and a refresh gesture from the host is
 * handed on to the view model's load command.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenrofen.base.binding.CustomViewBindings;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BindingBaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.binding.FragmentScoreDiscountBinding;
import groupbuy.dywl.com.myapplication.common.callback.RefreshListener;
import groupbuy.dywl.com.myapplication.model.viewModel.ScoreDiscountViewModel;
import groupbuy.dywl.com.myapplication.model.viewModel.interfaces.IScoreMallView;

/**
 * 积分商城的积分抵现页。 The list is ScoreDiscountViewModel bound through FragmentScoreDiscountBinding; the
 * host's pull-to-refresh reloads the first page through the view model's LoadDataCommand.
 */
public class DiscountFragment extends BindingBaseLoadDataFragment<ScoreDiscountViewModel, FragmentScoreDiscountBinding>
        implements IScoreMallView, RefreshListener {

    @Override
    protected int layoutResId() {
        return R.layout.fragment_score_discount;
    }

    @Override
    protected ScoreDiscountViewModel onCreateViewModel() {
        return new ScoreDiscountViewModel(this);
    }

    @Override
    protected void setVariable(FragmentScoreDiscountBinding binding, ScoreDiscountViewModel viewModel) {
        binding.setViewModel(viewModel);
        // The recycler view gets the view model's item list, its row template and its click
        // command.
        CustomViewBindings.setItems(binding.recyclerView, viewModel.GroupBuyItems, viewModel.ScoreFlashSalesTemplate, viewModel.ItemCLickCommand);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // The SwipeRefreshLayout that fired goes to the command together with the refresh request.
        getViewModel().LoadDataCommand.refresh(swipeRefreshLayout);
    }
}
