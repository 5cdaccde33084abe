/*
 * Shows the result page after a successful top-up, with the amount from the money extra, and
 * closes when its button is pressed; on setup it posts ChongZhiEvent, which makes ChongZhiActivity
 * finish itself.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值状态
 *
 */
public class ChongZhiTypeActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSubmit;
    private TextView tvUnitPrice;
    private String money;

    @Override
    protected int layoutResId() {
        return R.layout.activity_chongzhi_type;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "账户充值", "");
        bindViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerViewEvent() {

    }

    private void bindViews() {
        // Posted during initViews, so the recharge form closes as soon as this page is built.
        EventBus.getDefault().post(new ChongZhiEvent());
        btnSubmit = findViewById(R.id.btn_true);
        tvUnitPrice = findViewById(R.id.tvUnitPrice);
        btnSubmit.setOnClickListener(this);
        money =getIntent().getStringExtra("money");
        // money is the text the user typed, shown with a ¥ prefix; when the extra is missing or
        // empty, the view keeps its layout text.
        if (!TextUtils.isEmpty(money)){
            tvUnitPrice.setText("¥"+money);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_true:
                finish();
                break;
            default:
                break;

        }
    }
}
