/*
 * Sets a first payment password. The user enters a password twice, and onClick checks the length
 * and that both entries match. submitPwd then sends the password with the logged-in user's id and
 * token. On success it marks the stored user as having a payment code and closes the page. Result
 * code 1 is set as soon as the request is sent, and PaySetActivity closes when it receives it.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;

public class PaySetPwdActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected int layoutResId() {
        return R.layout.activity_pay_set_pwd;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "设置支付密码", "");

        bindViews();
    }

    @Override
    protected void initData() {
    }

    private TextView tvTrue;
    private EditText etPwd, etRpwd;
    /**
     * userId and token are read again on each submit. pwd and rePwd are refreshed on each click.
     */
    private String userId, token, pwd, rePwd;

    private void bindViews() {
        tvTrue = (TextView) findViewById(R.id.tv_true);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etRpwd = (EditText) findViewById(R.id.et_rpwd);

        tvTrue.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_true:
                pwd = etPwd.getText().toString().trim();
                rePwd = etRpwd.getText().toString().trim();
                // The length test runs first, and a trimmed empty string has length 0, so an empty
                // entry gets the length message.
                if (pwd.length() != 6) {
                    ToastUtils.showToast(this, "密码必须为6位数字");
                    break;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast(this, "请输入密码");
                    break;
                }
                if (pwd.equals(rePwd)) {
                    submitPwd();
                    // setResult runs right after the request is queued, without waiting for the
                    // response. When this page later finishes, PaySetActivity receives result 1
                    // and closes.
                    setResult(1, new Intent());
                } else {
                    ToastUtils.showToast(this, "两次密码不一致");
                    break;
                }
                break;
        }
    }

    private void submitPwd() {
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        setLoading(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("userid", userId);
        httpParams.put("token", token);
        // Only the first entry is sent. It has already been checked to equal the confirmation.
        httpParams.put("code", pwd);
        HttpRequestHelper.paySet(httpParams, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    ToastUtils.showToast(PaySetPwdActivity.this, "设置密码成功");
                    // Marking pay_code "1" and saving the user lets PaySetActivity's resume logic
                    // show the change-password label instead of the set-password one.
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setPay_code("1");
                    GreenDaoHelper.getInstance().saveUser();
                    finish();
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onError(HttpRequestException ex) {
                super.onError(ex);
                // Request errors replace any server message with a generic failure text, and the
                // page stays open.
                showMessage("设置密码出错");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading indicator is cleared in onFinish, covering success, failure and
                // error.
                setLoading(false);
            }
        });
    }
}
