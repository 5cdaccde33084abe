/*
 * Same shape as the other list pages, for the income side of the points history: the base fragment
 * gets this layout, an SEHIncomeViewModel with this fragment as its IScoreExchangedHistoryView,
 * and the recycler wiring, and host refreshes are passed to the model.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenrofen.base.binding.CustomViewBindings;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BindingBaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.binding.FragmentScoreExchangedIncomeHistoryBinding;
import groupbuy.dywl.com.myapplication.common.callback.RefreshListener;
import groupbuy.dywl.com.myapplication.model.viewModel.SEHIncomeViewModel;
import groupbuy.dywl.com.myapplication.model.viewModel.interfaces.IScoreExchangedHistoryView;

/**
 * 积分明细的收入记录页（积分详情/兑换记录页的第一页）。 The list is SEHIncomeViewModel bound through FragmentScoreExchangedIncomeHistoryBinding; the
 * host's pull-to-refresh reloads the first page through the view model's LoadDataCommand.
 */
public class IncomeRecordFragment extends BindingBaseLoadDataFragment<SEHIncomeViewModel, FragmentScoreExchangedIncomeHistoryBinding>
        implements IScoreExchangedHistoryView, RefreshListener {

    @Override
    protected int layoutResId() {
        return R.layout.fragment_score_exchanged_income_history;
    }

    @Override
    protected SEHIncomeViewModel onCreateViewModel() {
        // The view model is given this fragment as its history view, so it can call back into the
        // screen.
        return new SEHIncomeViewModel(this);
    }

    @Override
    protected void setVariable(FragmentScoreExchangedIncomeHistoryBinding binding, SEHIncomeViewModel viewModel) {
        binding.setViewModel(viewModel);
        // Binds the recycler view to the model's ItemSources list; each row is drawn with
        // ScoreIncomeTemplate and each tap goes to ItemCLickCommand, set up next to setViewModel
        // once the binding exists.
        CustomViewBindings.setItems(binding.recyclerView, viewModel.ItemSources, viewModel.ScoreIncomeTemplate, viewModel.ItemCLickCommand);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // The SwipeRefreshLayout itself is handed to the command instead of being handled here.
        getViewModel().LoadDataCommand.refresh(swipeRefreshLayout);
    }
}
