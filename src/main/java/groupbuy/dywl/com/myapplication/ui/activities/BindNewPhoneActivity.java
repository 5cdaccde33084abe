/*
 * Screen that binds a new phone number to the logged-in account. The user requests an SMS code for
 * a typed number, then submits the number and the code. onClick reads both fields on every tap and
 * validates them for the button pressed. A successful bind updates and saves the cached user's
 * phone, posts a BindEventMessage on the default EventBus and closes the screen, and onFinish
 * clears the loading state of both requests.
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
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.BindEventMessage;

import org.greenrobot.eventbus.EventBus;

public class BindNewPhoneActivity extends BaseActivity implements View.OnClickListener {

    private Button submitButton;//提交
    private EditText phoneInput, codeInput;
    private TextView sendCodeView;//获取验证码
    /**
     * Refreshed from the inputs, trimmed, at the start of every click, so both requests use the
     * current text.
     */
    private String phone, code;

    @Override
    protected int layoutResId() {
        return R.layout.activity_bind_new_phone;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_BindNewPhoneActivity));
        submitButton = (Button) findViewById(R.id.btn_true);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        sendCodeView = (TextView) findViewById(R.id.tv_code);
        sendCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_code:
                // Only the send-code button checks the mobile format. Submit checks only that both
                // values are non-empty and that the code has 6 characters.
                if (!StringUtils.isMobile(phone)) {
                    showMessage("请输入正确的11位手机号码");
                    return;
                }
                requestValidCode();
                break;
            case R.id.btn_true:
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    showMessage("手机号或验证码不能为空");
                    return;
                }
                // Example: a code of 12345 is rejected here, while 123456 goes on to bindNewPhone.
                if (code.length() != 6) {
                    showMessage("验证码必须为6位字符");
                    return;
                }
                bindNewPhone();
                break;
        }
    }

    /**
     * 绑定新手机
     */
    private void bindNewPhone() {
        setLoading(true);
        HttpParams params = new HttpParams();
        // The request carries the cached user's id and token along with the new phone and the
        // code.
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        params.put("phone", phone);
        params.put("code", code);
        HttpRequestHelper.bindingPhone(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // The local user record gets the new phone only after the server accepts the
                    // bind. The event is posted before this screen finishes.
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setPhone(phone);
                    GreenDaoHelper.getInstance().saveUser();
                    showMessage(getResponseBean().getMsg());
                    EventBus.getDefault().post(new BindEventMessage());
                    finish();
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestValidCode() {
        setLoading(true);
        // The code goes to the typed number, which onClick has already checked as a mobile number.
        // On success the countdown starts on sendCodeView; otherwise the server message is shown.
        HttpRequestHelper.sendValidCode(phone, 1, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    SystemUtils.startLoginCodeCountdown(sendCodeView);
                    showMessage("已发送验证码");
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }
}
