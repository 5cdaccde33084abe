/*
 * Changes the user's referrer. The user types or picks a referrer phone number, requests a
 * verification code and submits both. The friends list passed in through "intent_data" is
 * forwarded to the picker screen, and the picker's result fills the phone field. onClick reads the
 * typed phone and code on every click and routes by view id to the code request, the submit or the
 * picker. A successful submit returns result 1 to the caller and closes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;

import java.io.Serializable;
import java.util.List;

public class ChangeTuiJianActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeView;
    /**
     * The logged-in user's own phone, which the code request uses; the referrer's number is held
     * in inputPhone.
     */
    private String phone;
    private String code;
    private String userId;
    private RelativeLayout personLayout;
    private Button submitButton;
    /**
     * May be null when the launcher passes no list; it is only forwarded to the picker.
     */
    private List<TaskInfoBean.ListBean.FriendBean> friends;
    private String token;
    private String inputPhone;

    @Override
    protected int layoutResId() {
        return R.layout.activity_change_tui_jian;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_ChangeTuiJianActivity));
        bindViews();
    }

    private void bindViews() {
        personLayout = (RelativeLayout) findViewById(R.id.rl_persion);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeView = (TextView) findViewById(R.id.tv_code);
        submitButton = (Button) findViewById(R.id.btn_true);
        personLayout.setOnClickListener(this);
        codeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        // Unchecked cast of the Serializable extra; it yields null when the extra is absent.
        friends = (List<TaskInfoBean.ListBean.FriendBean>) getIntent().getSerializableExtra("intent_data");
    }

    @Override
    public void onClick(View view) {
        inputPhone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_code:
                //发送验证码
                if (TextUtils.isEmpty(inputPhone)) {
                    showMessage("请输入推荐人手机号");
                    return;
                }
                if (!StringUtils.isMobile(inputPhone)) {
                    showMessage("手机号格式不正确，请检查后重新输入");
                    return;
                }
                requestCode();
                break;
            case R.id.btn_true:
                //提交
                if (TextUtils.isEmpty(inputPhone) || TextUtils.isEmpty(code)) {
                    showMessage("推荐人手机号或验证码不能为空");
                    return;
                }
                if (!StringUtils.isMobile(inputPhone)) {
                    showMessage("手机号格式不正确，请检查后重新输入");
                    return;
                }
                // Exactly six characters: "12345" or "1234567" fails, and any six characters go on
                // to the server.
                if (code.length() != 6) {
                    showMessage("验证码必须为6位字符");
                    return;
                }
                submitReferrer();
                break;
            case R.id.rl_persion:
                //选择推荐人
                Intent intent = new Intent(this, FriendTuiJianListActivity.class);
                // The list is attached only when it is non-empty, so the picker gets no extra at
                // all rather than an empty list.
                if (!SystemUtils.isCollectionEmpty(friends)) {
                    intent.putExtra("intent_data", (Serializable) friends);
                }
                // Request code 1 pairs with the case handled in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 重置推荐人请求
     */
    private void submitReferrer() {
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("token", token);
        // The referrer number is sent as "phone"; the user is identified by userid and token.
        params.put("phone", inputPhone);
        params.put("code", code);
        HttpRequestHelper.resetReferrer(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onFinish() {
                // Loading is cleared before super.onFinish here, the reverse of the other
                // callbacks; both still run.
                setLoading(false);
                super.onFinish();
            }
        });
    }

    // 接收返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    // Result 1 is expected to carry the chosen friend in "intent_data". The
                    // friend's phone replaces the field text and the cursor moves to the end.
                    TaskInfoBean.ListBean.FriendBean friend = (TaskInfoBean.ListBean.FriendBean) data.getSerializableExtra("intent_data");
                    phoneEdit.setText(friend.phone);
                    Editable editable = phoneEdit.getText();
                    Selection.setSelection(editable, editable.length());
                }
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        // Code type 8 goes to the stored phone without a loading indicator. The countdown starts
        // only on success, so after a failure the label is not counting down.
        HttpRequestHelper.sendValidCode(phone, 8, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    ToastUtils.showToast(getCurrentActivity(), "已发送验证码");
                    SystemUtils.startLoginCodeCountdown(codeView);
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }
}
