/*
 * Shows two pay-settings entries: one opens PaySetPwd1Activity for a result, the other opens
 * ChangePayPwd2Activity when the logged-in user has a phone number, or a bind-phone popup when
 * not. phone is refreshed in every onResume, so a number bound through the popup is picked up on
 * return. When PaySetPwd1Activity answers with result code 1, this screen passes code 1 on to its
 * own caller and closes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.BindPhonePopup;

public class ChagenPayPwdActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rememberLayout, forgetLayout;
    private String phone;

    @Override
    protected int layoutResId() {
        return R.layout.activity_change_pay_set;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"支付设置","");
        bindViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerViewEvent() {

    }

    private void bindViews() {
        rememberLayout = (RelativeLayout) findViewById(R.id.rl_remember);
        forgetLayout = (RelativeLayout) findViewById(R.id.rl_forget);
        rememberLayout.setOnClickListener(this);
        forgetLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_remember:
                Intent intent1 = new Intent(ChagenPayPwdActivity.this, PaySetPwd1Activity.class);
                // Request code 1 is the case onActivityResult handles.
                startActivityForResult(intent1, 1);
                break;
            case R.id.rl_forget:
                if (!TextUtils.isEmpty(phone)) {
                    openActivity(ChangePayPwd2Activity.class);
                } else {
                    BindPhonePopup.showBindPhonePopup(ChagenPayPwdActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Compares against the literal result code 1, not RESULT_OK, so only that code
                // from PaySetPwd1Activity closes this screen.
                if (resultCode == 1) {
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // With no logged-in user the phone becomes an empty string, which sends a tap on the
        // forget entry to the bind-phone popup.
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        super.onResume();
    }
}
