/*
 * Unbinds the phone from the current account after the user re-enters their password. The password
 * is checked locally, then sent as "code" with type 1 to the unbind endpoint. On success the
 * cached user's phone is cleared and saved, and a BindEventMessage is posted on the default
 * EventBus for subscribers. A popup then shows the account name with a copy action. Copying or
 * dismissing the popup closes the screen.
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
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.BindEventMessage;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import org.greenrobot.eventbus.EventBus;

public class CheckIdentityActivity extends BaseActivity implements View.OnClickListener {

    private Button submitButton;
    private EditText pwdEdit;
    private String pwd;
    /**
     * The account name shown in the popup, read in initData from the cached user.
     */
    private String account;

    @Override
    protected int layoutResId() {
        return R.layout.activity_check_identity;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_CheckIdentityActivity));
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        submitButton = (Button) findViewById(R.id.btn_true);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        StringUtils.passLimited(pwdEdit);
        account = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAccount();
    }

    @Override
    public void onClick(View view) {
        pwd = pwdEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_true:
                // An empty field gets its own message before the isPwd rule is applied.
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("密码不能为空");
                    return;
                }
                if (!StringUtils.isPwd(pwd)) {
                    showMessage("密码必须为6-20位字符");
                    return;
                }
                unbindPhone();
                break;
        }
    }

    /**
     * 执行解除绑定操作
     */
    private void unbindPhone() {
        setLoading(true);
        HttpParams params = new HttpParams();
        // User id and token are read from the cached user at request time.
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        params.put("type", 1);
        params.put("code", pwd);
        HttpRequestHelper.unbindPhone(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // Local state changes only after the server confirms. An empty string, not
                    // null, is stored as the phone.
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setPhone("");
                    GreenDaoHelper.getInstance().saveUser();
                    // Posted after saving, so subscribers that read the cached user see the
                    // cleared phone.
                    EventBus.getDefault().post(new BindEventMessage());
                    showSuccessPopup();
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }

    /**
     * 弹出成功解绑手机的弹出框
     */
    private void showSuccessPopup() {
        // Inflated without a parent, because the popup holds this view as its content.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_unbind_success, null);
        WPopupWindow popupWindow = new WPopupWindow(contentView);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        TextView nameView = (TextView) contentView.findViewById(R.id.tv_name);
        TextView copyView = (TextView) contentView.findViewById(R.id.tv_copy);
        nameView.setText("您的用户名为: " + account);
        copyView.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int tag, int position, int id) {
                // Copies the account name, then dismisses the popup; the dismiss listener also
                // calls finish.
                StringUtils.copy(account, getCurrentActivity());
                popupWindow.dismiss();
                finish();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, so closing the popup by any route also ends the screen.
                popupWindow.dismiss();
                finish();
            }
        });
    }

}
