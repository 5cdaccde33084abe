/*
 * Account-security screen that offers a login-password change and payment-password setup or
 * change. onResume caches the current user's phone, and onClick uses it: if a phone is present the
 * login-password screen opens, otherwise a bind-phone popup is shown instead. The payment option
 * chooses between the change screen and the first-time setup screen from the cached user's
 * pay_code. Like the account hub, it listens on EventBus and finishes on a logout event.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.BindPhonePopup;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageAccountSafeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in onResume from the cached user and set to "" when no user is logged in, which makes
     * a login-password tap show the bind-phone popup.
     */
    private String phone;

    @Override
    protected int layoutResId() {
        return R.layout.activity_manage_account_safe;
    }

    @Override
    protected void initViews() {
        setTitle("账号安全");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void registerViewEvent() {
        EventBus.getDefault().register(this);
        findViewById(R.id.viewLoginPwd).setOnClickListener(this);
        findViewById(R.id.viewPayPwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewLoginPwd:// 登录密码修改
                if (!TextUtils.isEmpty(phone)) {
                    openActivity(ChangeLoginPwdActivity.class);
                } else {
                    BindPhonePopup.showBindPhonePopup(ManageAccountSafeActivity.this);
                }
                break;
            case R.id.viewPayPwd:// 支付密码设置
                String paycode = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code();
                // Only the exact string "1" counts as a payment password already set; null, empty
                // or any other value opens PaySetPwdActivity.
                if (!TextUtils.isEmpty(paycode) && paycode.equals("1")) {
                    openActivity(ChagenPayPwdActivity.class);
                } else {
                    openActivity(PaySetPwdActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Re-read on every resume, so a phone saved to the cached user while another screen was
        // open is seen when the user comes back.
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginMessageEvent loginMessageEvent) {
        if (loginMessageEvent.isNeedLogout()) {
            finish();
        }
    }
}
