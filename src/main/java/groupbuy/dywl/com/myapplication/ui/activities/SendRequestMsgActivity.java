/*
 * Sends a friend-verification request with a typed message to the user whose id arrives as the
 * "fuserid" extra. The title's right button "发送" triggers the send. The request carries the
 * logged-in user's id and token, type 2 and the message. A success status shows the server message
 * and closes the screen. Any other status shows the message and stays, and a request error shows a
 * generic tip.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;

/**
 * 发送好友验证
 */

public class SendRequestMsgActivity extends BaseActivity {
    private ClearEditText msgInput;
    private String userId;
    private String token;
    private String friendUserId;
    private String message;

    @Override
    protected int layoutResId() {
        return R.layout.activity_send_request_msg;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"好友验证","发送");
        initFields();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The text is sent exactly as typed, with no emptiness check.
        message = msgInput.getText().toString();
        sendRequest();
    }

    private void initFields() {
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        friendUserId = getIntent().getStringExtra("fuserid");
        msgInput = (ClearEditText) findViewById(R.id.et_msg);
    }

    private void sendRequest() {
        setLoading(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("userid",userId);
        httpParams.put("token",token);
        httpParams.put("fuserid",friendUserId);
        httpParams.put("type",2);
        httpParams.put("msg",message);
        HttpRequestHelper.sendRequestMsg(httpParams, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading indicator that sendRequest turned on.
                SendRequestMsgActivity.this.setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()){
                    // Finishing after the message returns to the previous screen once the request
                    // is accepted.
                    SendRequestMsgActivity.this.showMessage(getResponseBean().getMsg());
                    SendRequestMsgActivity.this.finish();
                }else {
                    SendRequestMsgActivity.this.showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                SendRequestMsgActivity.this.showMessage(SendRequestMsgActivity.this.getString(R.string.tip_requestError));
            }
        });
    }
}
