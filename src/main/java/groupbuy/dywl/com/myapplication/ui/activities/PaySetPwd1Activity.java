/*
 * Changes the user's existing payment password. onClick reads the old password, the new one and
 * its confirmation, and checks them in order, showing the first problem as a toast. Only if every
 * check passes does submitChange send the change request. The user id and token are captured once
 * when the views are bound. The request toggles the loading indicator around the call and closes
 * the page only when the server reports success.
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
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;

public class PaySetPwd1Activity extends BaseActivity implements View.OnClickListener {


    @Override
    protected int layoutResId() {
        return R.layout.activity_pay_set1;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "修改支付密码", "");
        bindViews();
    }

    @Override
    protected void initData() {
    }

    private TextView tvOk;
    private EditText etOldPwd, etNewPwd, etRePwd;
    /**
     * The password strings are refreshed on every click. userId and token are set once in
     * bindViews.
     */
    private String oldPwd, newPwd, rePwd, userId, token;

    private void bindViews() {

        tvOk = (TextView) findViewById(R.id.tv_ok);
        etOldPwd = (EditText) findViewById(R.id.et_oldPwd);
        etNewPwd = (EditText) findViewById(R.id.et_newPwd);
        etRePwd = (EditText) findViewById(R.id.et_rePwd);

        tvOk.setOnClickListener(this);
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
    }

    @Override
    public void onClick(View view) {
        // All three inputs are trimmed before checking, so spaces alone count as empty.
        oldPwd = etOldPwd.getText().toString().trim();
        newPwd = etNewPwd.getText().toString().trim();
        rePwd = etRePwd.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_ok:
                // The checks run in this order: old password present, new password present, new
                // password exactly 6 characters, confirmation present, confirmation equal to the
                // new password. Each failing check breaks out of the switch before the request is
                // sent.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtils.showToast(this, "请输入原支付密码");
                    break;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.showToast(this, "请输入新支付密码");
                    break;
                }
                if (newPwd.length() != 6) {
                    ToastUtils.showToast(this, "密码必须为6为数字");
                    break;
                }
                if (TextUtils.isEmpty(rePwd)) {
                    ToastUtils.showToast(this, "请再次输入支付密码");
                    break;
                }
                if (!newPwd.equals(rePwd)) {
                    ToastUtils.showToast(this, "两次密码不一致");
                    break;
                }
                submitChange();
                break;
        }
    }

    private void submitChange() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userid", userId);
        httpParams.put("token", token);
        httpParams.put("newcode", newPwd);
        // type is sent as the fixed value 1, alongside the old code and the new code.
        httpParams.put("type", 1);
        httpParams.put("oldcode", oldPwd);
        setLoading(true);
        HttpRequestHelper.changeCode(httpParams, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // The server's message is shown on success and on failure alike. Only success
                    // closes the page.
                    showMessage(getResponseBean().getMsg());
                    finish();
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading indicator is cleared in onFinish, so it is removed whether the call
                // succeeds or fails.
                setLoading(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A child result of 1 under request code 1 is passed up as result code 1, the
                // value PaySetActivity waits for before closing itself.
                if (resultCode == 1) {
                    setResult(1,new Intent());
                    finish();
                }
                break;
        }
    }
}
