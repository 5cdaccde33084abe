/*
 * Removes the phone number from the account. It shows the masked local phone and sends a
 * validation code to it, then submits a six-character code. On success it clears and saves the
 * cached phone, posts BindEventMessage so UnBindingActivity refreshes its label, and shows a popup
 * with the account name. The phone and account values are read once in initData and are used later
 * by sendCode and the success popup, so initData must run first.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.BindEventMessage;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 解绑手机号码
 */

public class UnBindingPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneText, sendCodeText;// 获取验证码 label
    private EditText codeInput;
    private Button submitButton;

    /**
     * phone and account are set once in initData, while code is refreshed from the input on every
     * click.
     */
    private String phone,code,account;

    @Override
    protected int layoutResId() {
        return R.layout.activity_un_binding_phone;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_UnBindingPhoneActivity));
        phoneText = (TextView) findViewById(R.id.tv_phone);
        sendCodeText = (TextView) findViewById(R.id.tv_code);
        codeInput = (EditText) findViewById(R.id.et_code);
        submitButton = (Button) findViewById(R.id.btn_true);
        sendCodeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        account = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAccount();
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(StringUtils.hindPhone(phone));
        }
    }

    @Override
    public void onClick(View v) {
        // Trimmed before it is checked, so surrounding spaces do not count toward the length.
        code = codeInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_code:// 获取验证码
                sendCode();
                break;
            case R.id.btn_true:
                // An empty code is rejected first, then any length other than 6. For example,
                // "12345" shows the length message and "123456" calls unbindPhone.
                if (TextUtils.isEmpty(code)) {
                    showMessage("证码不能为空");
                }else if (code.length()!=6){
                    showMessage("验证码必须为6位字符");
                    break;
                }else {
                    unbindPhone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 解绑手机号
     *
     */
    private void unbindPhone() {
        // The spinner is cleared in onFinish for both success and failure.
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        params.put("type", 2);
        params.put("code",code);
        HttpRequestHelper.unbindPhone(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // 解绑成功 清空本地存入的手机号
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setPhone("");

                    GreenDaoHelper.getInstance().saveUser();
                    // UnBindingActivity's subscriber re-reads the phone, which is now empty, and
                    // shows the unbound label.
                    EventBus.getDefault().post(new BindEventMessage());
                    showSuccessDialog();
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }

    /**
     * Shows the account name in a centered popup. The copy button copies the name, dismisses the
     * popup and finishes the activity. The dismiss listener also finishes the activity, so every
     * way of closing the popup ends this screen.
     */
    private void showSuccessDialog() {
        View mView = LayoutInflater.from(this).
                inflate(R.layout.pop_unbind_success, null);
        final WPopupWindow popupWindow = new WPopupWindow(mView);
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);

        TextView tv_name, tv_copy;
        tv_name = (TextView) mView.findViewById(R.id.tv_name);
        tv_copy = (TextView) mView.findViewById(R.id.tv_copy);
        tv_name.setText("您的用户名为: "+account);

        tv_copy.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int tag1, int tag2, int tag3) {
                StringUtils.copy(account, getCurrentActivity());
                popupWindow.dismiss();
                finish();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                finish();
            }
        });
    }

    /**
     * 发validCode
     */
    private void sendCode() {
        setLoading(true);
        // The code goes to the phone cached in initData.
        HttpRequestHelper.sendValidCode(phone, 7, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                // Like the unbind request, the spinner is also cleared in onFinish.
                setLoading(false);
                if (isSuccess()) {
                    // The countdown on the label starts only after the server confirms the code
                    // was sent.
                    SystemUtils.startLoginCodeCountdown(sendCodeText);
                    showMessage("已发送验证码");
                } else {
                    showMessage(getResponseBean().getMsg());
                }

            }
        });
    }


}
