/*
 * Shows one transaction's details by binding the view model the host activity already holds to
 * this layout, instead of creating a model of its own.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BindingBaseFragment;
import groupbuy.dywl.com.myapplication.binding.TransactionDetailsNormalBinding;
import groupbuy.dywl.com.myapplication.model.viewModel.TransactionDetailsViewModel;
import groupbuy.dywl.com.myapplication.ui.activities.TransactionDetailsActivity;

/**
 * 交易详情（提现以外的账单）：TransactionDetailsActivity 已从传入的账单建好的 TransactionDetailsViewModel，
 * 绑定到 fragment_transaction_details_normal 显示。
 */
public class TransferDetailFragment extends BindingBaseFragment<TransactionDetailsViewModel, TransactionDetailsNormalBinding> {

    @Override
    protected int layoutResId() {
        return R.layout.fragment_transaction_details_normal;
    }

    @Override
    protected TransactionDetailsViewModel onCreateViewModel() {
        // The cast requires the host to be a TransactionDetailsActivity. Any other host fails here
        // with a ClassCastException.
        return ((TransactionDetailsActivity) getActivity()).getViewModel();
    }

    @Override
    protected void setVariable(TransactionDetailsNormalBinding binding, TransactionDetailsViewModel viewModel) {
        binding.setModel(viewModel);
    }
}
