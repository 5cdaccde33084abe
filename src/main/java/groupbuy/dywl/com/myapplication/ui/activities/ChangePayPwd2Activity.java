/*
 * Changes the payment password once the user confirms a verification code sent to their phone.
 * initData caches the user id, token and phone from the current login. onClick refreshes the three
 * inputs on every click, then either requests a code or validates the form and calls the change
 * endpoint. Both requests show the loading indicator until onFinish, and a successful change
 * closes the screen. If a child started with request code 1 returns result 1, that result is
 * passed up to the caller and the screen closes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;

public class ChangePayPwd2Activity extends BaseActivity implements View.OnClickListener {
    private TextView submitView;
    private TextView codeView;
    private EditText codeEdit;
    private EditText newPwdEdit;
    private EditText rePwdEdit;
    private String code;
    private String newPwd;
    private String rePwd;
    private String userId;
    private String token;
    private String phone;

    @Override
    protected int layoutResId() {
        return R.layout.activity_change_pay_pwd2;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "修改支付密码", "");
        bindViews();
    }

    @Override
    protected void registerViewEvent() {

    }

    private void bindViews() {
        submitView = (TextView) findViewById(R.id.tv_true);
        codeView = (TextView) findViewById(R.id.tv_code);
        codeEdit = (EditText) findViewById(R.id.et_code);
        newPwdEdit = (EditText) findViewById(R.id.et_newPwd);
        rePwdEdit = (EditText) findViewById(R.id.et_rePwd);
        submitView.setOnClickListener(this);
        codeView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // All three values are read once, when the screen starts.
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
    }

    @Override
    public void onClick(View view) {
        code = codeEdit.getText().toString().trim();
        newPwd = newPwdEdit.getText().toString().trim();
        rePwd = rePwdEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_code:
                requestCode();
                break;
            case R.id.tv_true:
                // Checks run in a fixed order and stop at the first failure, so each click shows
                // at most one message.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(this, "请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.showToast(this, "请输入新支付密码");
                    return;
                }
                if (TextUtils.isEmpty(rePwd)) {
                    ToastUtils.showToast(this, "请再次输入支付密码");
                    return;
                }
                // Mismatch is checked before length, so entering 123456 and then 12345 reports the
                // mismatch, not the length.
                if (!newPwd.equals(rePwd)) {
                    ToastUtils.showToast(this, "两次密码不一致");
                    return;
                }
                // Exactly six characters are required; for example, 12345 or 1234567 is rejected.
                if (newPwd.length() != 6) {
                    ToastUtils.showToast(this, "支付密码必须为6位数字");
                    return;
                }
                changePayPwd();
                break;
        }
    }

    /**
     * 修改支付密码
     */
    private void changePayPwd() {
        // The new password goes as "newcode", together with the stored phone, the typed code and
        // type 2.
        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("token", token);
        params.put("newcode", newPwd);
        params.put("type", 2);
        params.put("phone", phone);
        params.put("code", code);
        setLoading(true);
        HttpRequestHelper.changeCode(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // On success the message is shown and the screen finishes. On failure only the
                    // message is shown, and the form stays open for another try.
                    showMessage(getResponseBean().getMsg());
                    finish();
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        setLoading(true);
        // Requests a code with type 3. The login-code countdown on the code label starts only when
        // the server reports success.
        HttpRequestHelper.sendValidCode(phone, 3, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    SystemUtils.startLoginCodeCountdown(codeView);
                    showMessage(getResponseBean().getMsg());
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }

    /**
     * Handles only request code 1 with result 1. The screen then forwards result 1 to its own
     * caller with an empty Intent and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    setResult(1, new Intent());
                    finish();
                }
                break;
        }
    }
}
