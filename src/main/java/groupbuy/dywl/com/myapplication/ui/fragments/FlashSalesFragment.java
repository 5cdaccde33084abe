/*
 * Supplies the base data-loading fragment with its layout, a ScoreFlashSalesViewModel that takes
 * this fragment as its IScoreMallView, and the wiring of that model's item list into the recycler
 * view, while refresh requests from the host go straight to the model.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenrofen.base.binding.CustomViewBindings;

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
        // A fresh view model is built here with this fragment as its view callback, so the model
        // can call back into the screen.
        return new ScoreFlashSalesViewModel(this);
    }

    @Override
    protected void setVariable(FragmentScoreFlashSalesBinding binding, ScoreFlashSalesViewModel viewModel) {
        binding.setViewModel(viewModel);
        // Binds the recycler view to the model's GroupBuyItems list; each row is drawn with
        // ScoreFlashSalesTemplate and each tap goes to ItemCLickCommand, set up together with
        // setViewModel once the binding exists.
        CustomViewBindings.setItems(binding.recyclerView, viewModel.GroupBuyItems, viewModel.ScoreFlashSalesTemplate, viewModel.ItemCLickCommand);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // The SwipeRefreshLayout itself is handed to the command instead of being handled here.
        getViewModel().LoadDataCommand.refresh(swipeRefreshLayout);
    }
}
