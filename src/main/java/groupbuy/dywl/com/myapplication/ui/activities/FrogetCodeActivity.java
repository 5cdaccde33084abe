/*
 * Lets a user reset a password by phone number. onClick reads all four inputs and validates the
 * phone number. It then either requests an SMS verification code through sendCode or, after
 * checking the code and both password fields, submits the reset through resetPassword. Each
 * request turns the loading state on before sending, and its onFinish callback turns it off. A
 * successful reset returns result code 1 to the caller and closes the screen, while a successful
 * code request starts a countdown on the send button.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.JsonUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.RegiseterBean;

public class FrogetCodeActivity extends BaseActivity implements View.OnClickListener{
    private TextView sendCodeView;
    private TextView nextView;
    private EditText codeInput,pwdInput,rePwdInput,phoneInput;
    /**
     * Parsed reply of the latest code request, replaced on each successful callback and read only
     * inside it.
     */
    private RegiseterBean registerResult;

    /**
     * Trimmed copies of the inputs, refreshed on every click; both request methods read these
     * fields rather than the views, so they must only run after onClick has filled them.
     */
    private String verifyCode,phone,password,rePassword;

    @Override
    protected int layoutResId() {
        return R.layout.activity_frogect_code;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "重置密码", "");
        bindViews();

    }

    @Override
    protected void initData() {

    }



    private void bindViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        sendCodeView = (TextView) findViewById(R.id.tv_code);
        nextView = (TextView) findViewById(R.id.tv_next);
        codeInput = (EditText) findViewById(R.id.et_code);
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        rePwdInput = (EditText) findViewById(R.id.et_rpwd);

        sendCodeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All four fields are read for either button, so the phone checks below guard both the
        // code request and the reset.
        verifyCode = codeInput.getText().toString().trim();
        phone = phoneInput.getText().toString().trim();
        password = pwdInput.getText().toString().trim();
        rePassword = rePwdInput.getText().toString().trim();
        // An empty or malformed phone number only shows a toast, and no request is sent for either
        // button.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入手机号");
        } else if (!StringUtils.isMobile(phone)) {
            ToastUtils.show(this, "手机号格式错误");
        } else {

            switch (v.getId()) {
                case R.id.tv_next:
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastUtils.show(this, "请输入验证码");
                    } else {
                        // The password rule is delegated to StringUtils.isPwd, and the toast
                        // states 6 to 20 characters; the confirmation is compared after trimming,
                        // so leading or trailing spaces in either field are ignored.
                        if (!StringUtils.isPwd(password)) {
                            ToastUtils.show(this, "密码必须为6-20位字符");
                        } else if (!rePassword.equals(password)) {
                            ToastUtils.show(this, "两次密码不一致");
                        } else {
                            resetPassword();
                        }
                    }
                    break;
                case R.id.tv_code:
                    sendCode();
                    break;
            }

        }

    }

    /**
     * Sends phone, new password and code as form parameters; the server message is shown in both
     * outcomes, but only success sets the result and finishes.
     */
    private void resetPassword() {
        Logger.logErrorDefault("找回密码------>https://api.shop.example/apiv200/User/changepassword/phone/" + phone + "/password/" + "***" + "/verification/" + verifyCode);
        setLoading(true);
        HttpParams params=new HttpParams();
        params.put("phone",phone,new boolean[0]);
        params.put("password",password,new boolean[0]);
        params.put("verification",verifyCode,new boolean[0]);
        HttpRequestHelper.forgetPwd(params,new CustomHttpResponseCallback<BaseResponseBean>() {


            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    ToastUtils.show(FrogetCodeActivity.this,getResponseBean().getMsg());
                    Intent intent = new Intent();
                    // Result code 1 with an empty Intent is the only signal the caller gets that
                    // the reset went through.
                    setResult(1, intent);
                    finish();
                } else {
                    ToastUtils.show(FrogetCodeActivity.this, getResponseBean().getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the loading state that was turned on before the request was sent.
                setLoading(false);
            }
        });
    }


    private void sendCode() {
        setLoading(true);
        HttpRequestHelper.sendValidCode(phone, 2, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                // The raw reply JSON is parsed again into RegiseterBean; status 1 counts as sent
                // and starts the countdown on the send button, and any other status only shows the
                // server message.
                registerResult = JsonUtils.fromJson(getResponseJsonStr(), RegiseterBean.class);
                if (registerResult.status == 1) {
                    SystemUtils.startVerifyCodeCountdown(sendCodeView);
                    ToastUtils.show(FrogetCodeActivity.this, registerResult.msg);
                } else {
                    ToastUtils.show(FrogetCodeActivity.this, registerResult.msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }
}
