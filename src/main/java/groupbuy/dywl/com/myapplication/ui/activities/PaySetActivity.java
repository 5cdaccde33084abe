/*
 * Shows one payment-password settings row whose label depends on whether the logged-in user
 * already has a payment password. A tap opens either the set-password or the change-password page,
 * chosen by the current label text. The label is rebuilt on every resume, so it reflects changes
 * saved by those pages. When the launched page returns result code 1, this page closes as well.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;

public class PaySetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int layoutResId() {
        return R.layout.activity_pay_set;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "支付设置", "");
        bindViews();
    }

    @Override
    protected void initData() {
    }

    private RelativeLayout rlSet;

    private TextView tvSet;
    private String payCode;

    private void bindViews() {
        rlSet = (RelativeLayout) findViewById(R.id.rl_set);
        tvSet = (TextView) findViewById(R.id.tv_set);

        rlSet.setOnClickListener(this);
        refreshPayButton();
    }

    private void refreshPayButton() {
        // A pay_code of "1" means a password exists. An empty code or any other value is treated
        // as none.
        payCode = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code();
        if (TextUtils.isEmpty(payCode) || !payCode.equals("1")) {
            tvSet.setText("设置支付密码");
        } else {
            tvSet.setText("修改支付密码");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_set:
                Intent intent;
                // The target page is chosen from the label text, so this string must match the one
                // set in refreshPayButton exactly.
                if (tvSet.getText().toString().equals("设置支付密码")) {
                    intent = new Intent(this, PaySetPwdActivity.class);
                } else {
                    intent = new Intent(this, ChagenPayPwdActivity.class);
                }
                // Request code 1 is the only one handled in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Result code 1 is what PaySetPwdActivity sets after submitting a password.
                // Receiving it closes this settings page too.
                if (resultCode == 1) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PaySetPwdActivity sets pay_code to "1" and saves the user, so refreshing here switches
        // the label to the change-password text on return.
        refreshPayButton();
    }
}
