/*
 * Signs a user in with phone number and password. A click on the login button validates the
 * trimmed input and sends the request, showing a loading state until either callback ends it. A
 * valid user list is handed to AccountUtils, and only a failure there is reported here. The screen
 * is closed by its EventBus subscription, registered in initViews, when a successful
 * LoginMessageEvent arrives rather than by the request callback.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.LoginBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机号+密码登录。The server's user goes through AccountUtils (stored as the logged-in user, IM
 * login, LoginMessageEvent); the screen closes on any successful login, including one finished
 * on the register screen opened from here.
 */
public class LoginByPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText pwdEdit;

    @Override
    protected int layoutResId() {
        return R.layout.activity_login_by_pwd;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "登录", "");
        phoneEdit = findView(R.id.et_phone);
        pwdEdit = findView(R.id.et_pwd);
        // Kept for the whole life of the screen, so a login finished on a screen above still
        // closes this one.
        registerEventBus();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void registerViewEvent() {
        findView(R.id.btn_login).setOnClickListener(this);
        findView(R.id.tv_register).setOnClickListener(this);
        findView(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs for every clicked view, before any message is shown or another screen opens.
        hideSoftKeyboard();
        switch (v.getId()) {
            case R.id.btn_login:
                String phone = phoneEdit.getText().toString().trim();
                // Trimmed like the phone, so surrounding spaces are not sent and a password made
                // only of spaces counts as empty.
                String password = pwdEdit.getText().toString().trim();
                // The phone is checked first, so when both fields are wrong only the phone message
                // appears.
                if (!StringUtils.isMobile(phone)) {
                    showMessage("手机号格式不正确哦!");
                } else if (TextUtils.isEmpty(password)) {
                    showMessage("密码不能为空");
                } else {
                    login(phone, password);
                }
                break;
            case R.id.tv_register:
                openActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget:
                openActivity(FrogetCodeActivity.class);
                break;
        }
    }

    private void login(String phone, String password) {
        HttpRequestHelper.login(phone, password, MainActivity.class, new CustomHttpResponseCallback<LoginBean>() {
            @Override
            public void onPreExecute() {
                // Every outcome path, onSuccess and onError alike, turns the loading state off
                // again.
                setLoading(true);
            }

            @Override
            public void onSuccess() {
                setLoading(false);
                // Three outcomes: a refusal shows the server's msg, or the generic tip when it is
                // blank; success without a user list is treated as a bad response; otherwise the
                // user is handed on.
                if (!isSuccess()) {
                    showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
                } else if (getResponseBean().getList() == null) {
                    showMessage(R.string.tip_responseError);
                } else {
                    // No finish here; the screen closes when the login event arrives.
                    AccountUtils.loginUserWithCallback(getCurrentActivity(), getResponseBean().getList(), new AccountUtils.LoginCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (!success) {
                                showMessage("登录失败，请重试");
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                setLoading(false);
                // Any transport failure shows the same generic request tip; the exception's detail
                // is not shown.
                showMessage(R.string.tip_requestError);
            }
        });
    }

    /**
     * MAIN makes finish run on the UI thread whatever thread posted the event; events that report
     * a failed login are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginMessageEvent event) {
        if (event.isLoginSuccess()) {
            finish();
        }
    }
}
