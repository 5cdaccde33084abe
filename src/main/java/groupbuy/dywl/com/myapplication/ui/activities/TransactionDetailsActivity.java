/*
 * Transaction detail host screen. It reads the TransactionBean.ListBean from "intent_data", wraps
 * it in a view model exposed by getViewModel and adds a detail fragment. The fragment is chosen by
 * transaction type and receives the consumeID in its arguments.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.model.bean.TransactionBean;
import groupbuy.dywl.com.myapplication.model.viewModel.TransactionDetailsViewModel;
import groupbuy.dywl.com.myapplication.ui.fragments.TransferDetailFragment;
import groupbuy.dywl.com.myapplication.ui.fragments.WithdrawDetailFragment;

/**
 * Description：交易详情
 */

public class TransactionDetailsActivity extends BaseActivity {
    private TransactionDetailsViewModel viewModel;

    public TransactionDetailsViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_transaction_details;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "账单详情", "有疑问?");
    }

    /**
     * After the base handling, the right title button opens WebActivity with intent_type 11.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("intent_type", 11);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        //取出上一页面传递过来的bean
        TransactionBean.ListBean bean = (TransactionBean.ListBean)
                getIntent().getSerializableExtra("intent_data");

        // The view model is built from the bean before the fragment transaction is committed.
        this.viewModel = new TransactionDetailsViewModel(bean);
        Fragment fragment;
        // Type 2 shows the withdrawal fragment; every other type shows the transfer fragment. Both
        // receive the consumeID as "intent_id".
        if (bean.type == 2) {
            fragment = new WithdrawDetailFragment();
        } else {
            fragment = new TransferDetailFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_id", bean.consumeID);
        fragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.layoutFragmentContainer, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * The title back action finishes the activity directly rather than popping the fragment back
     * stack, and returns true.
     */
    @Override
    protected boolean onBackClick() {
        finish();

        return true;
    }
}
