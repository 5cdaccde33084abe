/*
 * Lets the logged-in user reset the login password after confirming a verification code sent to
 * their stored phone number. initData reads the phone from the cached current user and shows it
 * masked. onClick reads all three inputs on every click, then either requests a code or validates
 * the form and submits it. Both network calls turn the loading indicator on before the request and
 * off in onFinish. The reset closes the screen only when the server reports success.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.RegiseterBean;

public class ChangeLoginPwdActivity extends BaseActivity implements View.OnClickListener {

    private Button submitButton;
    private EditText pwdEdit;
    private EditText rePwdEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    /**
     * Read once in initData from the cached current user; both the code request and the reset send
     * this value, never a typed number.
     */
    private String phone;
    private String pwd;
    private String rePwd;
    private String code;
    private RegiseterBean user;
    private TextView phoneView;

    @Override
    protected int layoutResId() {
        return R.layout.activity_change_login_pwd;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "密码设置", "");
        bindViews();
    }

    @Override
    protected void registerViewEvent() {

    }

    private void bindViews() {
        submitButton = (Button) findViewById(R.id.btn_true);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        rePwdEdit = (EditText) findViewById(R.id.et_rpwd);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeView = (TextView) findViewById(R.id.tv_code);
        submitButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        StringUtils.passLimited(pwdEdit);
        StringUtils.passLimited(rePwdEdit);
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        // Only a non-empty phone is masked and shown; otherwise the label keeps its layout text.
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(StringUtils.hindPhone(phone));
        }
    }

    @Override
    public void onClick(View view) {
        // Inputs are read before the switch on every click, including the code button. Trimming
        // means a password made only of spaces counts as empty.
        pwd = pwdEdit.getText().toString().trim();
        rePwd = rePwdEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_code:
                requestCode();
                break;
            case R.id.btn_true:
                if (!StringUtils.isMobile(phone)) {
                    ToastUtils.showToast(this, "手机格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast(this, "密码不能为空");
                    return;
                }
                // Length is measured after trimming, so "  abc123  " becomes six characters and
                // passes, while a five-character entry is rejected.
                if (pwd.length() < 6 || pwd.length() > 20) {
                    ToastUtils.showToast(this, "密码必须为6-20位");
                    return;
                }
                // The confirmation needs no length check of its own, since it must equal pwd
                // exactly.
                if (!pwd.equals(rePwd)) {
                    ToastUtils.showToast(this, "两次密码不一致");
                    return;
                }
                resetPassword();
                break;
        }
    }

    /**
     * Sends phone, new password and code to the forget-password endpoint; the server's message is
     * shown whether the call succeeds or not.
     */
    private void resetPassword() {
        setLoading(true);
        HttpRequestHelper.forgetPwd(phone, pwd, code, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // finish() runs before showMessage, so the message is still shown as the
                    // screen starts closing.
                    finish();
                }
                showMessage(getResponseBean().getMsg());
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        setLoading(true);
        // Requests a code for the stored phone with type 2. The code label starts its countdown
        // only on success, and the server message is shown either way.
        HttpRequestHelper.sendValidCode(phone, 2, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    SystemUtils.startVerifyCodeCountdown(sendCodeView);
                }
                showMessage(getResponseBean().getMsg());
            }
        });
    }

}
