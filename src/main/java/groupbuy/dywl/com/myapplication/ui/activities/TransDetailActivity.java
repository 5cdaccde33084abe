/*
 * Static transfer-result screen. It shows the recipient name from "intent_name" with a
 * received-transfer message and the amount from "intent_data", formatted by StringUtils.setMoney
 * to two decimals. The complete button closes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.View;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;

/**
 * Description：转账详情
 */

public class TransDetailActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private TextView infoView, moneyView, completeView;

    @Override
    protected int layoutResId() {
        return R.layout.activity_trans_detail;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "转账详情", "");
        infoView = (TextView) getView(R.id.tv_info);
        moneyView = (TextView) getView(R.id.money);
        completeView = (TextView) getView(R.id.complete);
        completeView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        infoView.setText(getIntent().getStringExtra("intent_name") + "已收到你的转账");
        moneyView.setText(StringUtils.setMoney(getIntent().getStringExtra("intent_data"), 2));

        // No request is made here, so the load state is marked complete directly once the intent
        // data is shown.
        loadCompleted();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
