/*
 * Shows the outcome of a withdrawal request. It reads the TiXianBean.ListBean that TiXianActivity
 * passes as "intent_data" and displays its amount, the last four characters of the card number and
 * the date. While binding views, it posts a ChongZhiEvent that makes the subscribed TiXianActivity
 * finish. The confirm button closes this screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.TiXianBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;

import org.greenrobot.eventbus.EventBus;

public class TiXianTypeActivity extends BaseActivity implements View.OnClickListener {
    private Button confirmButton;
    private TextView numText;
    private TextView timeText;
    private TextView unitPriceText;

    private TiXianBean.ListBean withdrawBean;
    @Override
    protected int layoutResId() {
        return R.layout.activity_tixian_type;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "提现申请", "");
        bindViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerViewEvent() {

    }

    /**
     * 初始化视图并显示提现申请信息
     */
    private void bindViews() {
        // Posted before the views are bound, so the form behind this screen closes as soon as it
        // is built.
        EventBus.getDefault().post(new ChongZhiEvent());
        confirmButton = (Button) findViewById(R.id.btn_true);
        unitPriceText = (TextView) findViewById(R.id.tvUnitPrice);
        numText = (TextView) findViewById(R.id.tvNum);
        timeText = (TextView) findViewById(R.id.tvTime);

        confirmButton.setOnClickListener(this);
        withdrawBean = (TiXianBean.ListBean) getIntent().getSerializableExtra("intent_data");
        if (withdrawBean != null) {
            // The amount is shown with two decimals after ¥ only when fees is present; otherwise
            // the layout's text stays.
            if (!TextUtils.isEmpty(withdrawBean.fees)) {
                unitPriceText.setText("¥" + StringUtils.setMoney(withdrawBean.fees,2));
            }
            // Only the last four characters of card_number are shown, so the number needs at least
            // four.
            numText.setText("尾号" + withdrawBean.card_number.substring(withdrawBean.card_number.length() - 4));
            timeText.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd", withdrawBean.time));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_true:
                finish();
                break;
        }
    }
}
