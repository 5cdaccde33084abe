/*
 * Sets a password for the account passed in by the caller and then signs that account in. The
 * confirm click validates the trimmed input, and submitPassword sends it with the user id and
 * token from the intent. Only a successful answer leads to the login request with the intent's
 * state and account. The last step is driven by EventBus: while registered, from setupViews to
 * onDestroy, a successful LoginMessageEvent opens MainActivity on its first tab and posts a
 * ChangeEvent.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.LoginBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChangeEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetThreePwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText pwdEdit;//输入密码
    private Button confirmButton;
    private String pwd;
    /**
     * intentId and intentData come from the intent_id and intent_data extras and are sent as
     * userID and token. state and account are only forwarded to the login request.
     */
    private String intentData;
    private String intentId;
    private int state;
    private String account;

    @Override
    protected int layoutResId() {
        return R.layout.activity_set_three_pwd;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_SetThreePwdActivity));
        setupViews();

    }

    private void setupViews() {
        EventBus.getDefault().register(this);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        confirmButton = (Button) findViewById(R.id.btn_true);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // state falls back to 0 when the extra is missing.
        state =getIntent().getIntExtra("state",0);
        intentId = getIntent().getStringExtra("intent_id");
        intentData = getIntent().getStringExtra("intent_data");
        account=getIntent().getStringExtra("account");
    }

    @Override
    public void onClick(View v) {
        hideSoftKeyboard();
        // Trimmed first, so input made only of spaces counts as empty.
        pwd = pwdEdit.getText().toString().trim();
        switch (v.getId()) {
//          确定
            case R.id.btn_true:
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("密码不能为空");
                } else if (!StringUtils.isPwd(pwd)) {
                    showMessage("密码必须为6-20位字符");
                } else {
                    submitPassword();
                }
                break;
        }
    }


    private void submitPassword() {
        // The loading indicator stays on through both requests. Every failure branch below turns
        // it off, while the path through AccountUtils.loginUser leaves it unchanged.
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("userID", intentId);
        params.put("token",intentData);
        params.put("psd", pwd);
        HttpRequestHelper.setPsd(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    //设置成功后请求登陆
                    HttpParams params=new HttpParams();
                    params.put("state",state);
                    params.put("account",account);
                    params.put("type",1);
                    HttpRequestHelper.loginToMyWebServer(AccountUtils.getDeviceUniqueId(getCurrentActivity()), params, new CustomHttpResponseCallback<LoginBean>() {
                        @Override
                        public void onSuccess() {
                            if (isSuccess()) {
                                // String.valueOf on the raw JSON property turns a missing value
                                // into "null", so only an exact "1" takes the bind-failed branch.
                                String binding = String.valueOf((Object) getPropertyInJson("binding"));
                                if ("1".equals(binding)) {
                                    setLoading(false);
                                    showMessage(R.string.tip_bindFailed);
                                } else {
                                    //返回实体为空
                                    if (getResponseBean().getList() == null) {
                                        //操作成功，实体为空
                                        setLoading(false);
                                        showMessage(R.string.tip_responseError);
                                    } else {
                                        // Only a non-null list reaches AccountUtils.loginUser,
                                        // which receives the returned login data.
                                        AccountUtils.loginUser(getCurrentActivity(), getResponseBean().getList());
                                    }
                                }
                            } else {
                                setLoading(false);
                                showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
                            }
                        }

                        @Override
                        public void onError(HttpRequestException e) {
                            super.onError(e);
                            setLoading(false);
                            showMessage(R.string.tip_responseError);
                        }
                    });

                } else {
                    setLoading(false);
                    // A failed password request shows the server's own message.
                    showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                setLoading(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in setupViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Delivered on the main thread, so the handler can start the activity and use
     * MainActivity.instance directly. Events reporting a failed login are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginMessageEvent event) {
        if (event.isLoginSuccess()) {
            openActivity(MainActivity.class);
            MainActivity.instance.selectTab(0);
            EventBus.getDefault().post(new ChangeEvent(true));
        }
    }
}
