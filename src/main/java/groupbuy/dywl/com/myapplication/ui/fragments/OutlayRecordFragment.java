/*
 * Mirrors the income page for spending records: the base fragment gets this layout, an
 * SEHOutlayViewModel with this fragment as its IScoreExchangedHistoryView, and the recycler
 * wiring, and host refreshes are passed to the model.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenrofen.base.binding.CustomViewBindings;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BindingBaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.binding.FragmentScoreExchangedOutlayHistoryBinding;
import groupbuy.dywl.com.myapplication.common.callback.RefreshListener;
import groupbuy.dywl.com.myapplication.model.viewModel.SEHOutlayViewModel;
import groupbuy.dywl.com.myapplication.model.viewModel.interfaces.IScoreExchangedHistoryView;

/**
 * 积分明细的支出（兑换）记录页（积分详情/兑换记录页的第二页）。 The list is SEHOutlayViewModel bound through FragmentScoreExchangedOutlayHistoryBinding; the
 * host's pull-to-refresh reloads the first page through the view model's LoadDataCommand.
 */
public class OutlayRecordFragment extends BindingBaseLoadDataFragment<SEHOutlayViewModel, FragmentScoreExchangedOutlayHistoryBinding>
        implements IScoreExchangedHistoryView, RefreshListener {

    @Override
    protected int layoutResId() {
        return R.layout.fragment_score_exchanged_outlay_history;
    }

    @Override
    protected SEHOutlayViewModel onCreateViewModel() {
        // The view model is given this fragment as its history view, so it can call back into the
        // screen.
        return new SEHOutlayViewModel(this);
    }

    @Override
    protected void setVariable(FragmentScoreExchangedOutlayHistoryBinding binding, SEHOutlayViewModel viewModel) {
        binding.setViewModel(viewModel);
        // Binds the recycler view to the model's ItemSources list; each row is drawn with
        // ScoreOutlayTemplate and each tap goes to ItemCLickCommand, set up next to setViewModel
        // once the binding exists.
        CustomViewBindings.setItems(binding.recyclerView, viewModel.ItemSources, viewModel.ScoreOutlayTemplate, viewModel.ItemCLickCommand);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // The SwipeRefreshLayout itself is handed to the command instead of being handled here.
        getViewModel().LoadDataCommand.refresh(swipeRefreshLayout);
    }
}
