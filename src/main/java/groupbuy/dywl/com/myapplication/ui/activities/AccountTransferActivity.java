/*
 * Takes a receiving account, checks it with the server for the logged-in user and, when it
 * matches, opens ZhuanZhangActivity with the payee's details. The "intent_score" extra that this
 * screen received is passed on unchanged. The screen registers with EventBus in initViews and
 * closes itself whenever a ChongZhiEvent is posted. While the check request runs, a loading
 * indicator is shown and then cleared.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.CheckAccountBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountTransferActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private ClearEditText et;
    private TextView next;
    @Override
    protected int layoutResId() {
        return R.layout.activity_account_transfer;
    }


    @Override
    protected void initViews() {
        // Registration must happen before any event is posted, or handlerEvent will not see the
        // ChongZhiEvent that should close this screen.
        registerEventBus();
        setTitle(R.mipmap.app_back, "转账", "");
        et = getView(R.id.et);
        next = getView(R.id.next);
        next.setOnClickListener(this);
        StringUtils.passLimited(et);
    }


    @Override
    protected void initData() {
        // There is nothing to fetch on open, so the loading state ends at once and the input form
        // is shown.
        loadCompleted();
    }

    @Override
    public void onClick(View v) {
        // The input is trimmed, so an entry of only spaces counts as empty and no request is sent.
        if (TextUtils.isEmpty(et.getText().toString().trim())) {
            showMessage("请输入收款账户");
        }else {
            // With no logged-in user, or with the login flag false, the click does nothing and
            // shows no message.
            if (GreenDaoHelper.getInstance().getCurrentLoginedUser()!=null&&GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()){
                HttpRequestHelper.checkAccount(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                        GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), et.getText().toString().trim(),
                        new CustomHttpResponseCallback<CheckAccountBean>() {
                            @Override
                            public void onPreExecute() {
                                super.onPreExecute();
                                // The indicator is set in onPreExecute and cleared in onFinish, so
                                // it is hidden again after both success and failure.
                                setLoading(true);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                setLoading(false);
                            }

                            @Override
                            public void onSuccess() {
                                if (isSuccess()) {
                                    // A successful response alone is not enough: the account is
                                    // treated as missing unless list is present and its account is
                                    // non-empty.
                                    if (getResponseBean().list != null && !TextUtils.isEmpty(getResponseBean().list.account)) {
                                        Intent intent = new Intent(AccountTransferActivity.this, ZhuanZhangActivity.class);
                                        intent.putExtra("intent_img", getResponseBean().list.headimg);
                                        intent.putExtra("intent_name", getResponseBean().list.nickname);
                                        intent.putExtra("intent_data", getResponseBean().list.account);
                                        intent.putExtra("intent_id", getResponseBean().list.userID);
                                        // The score extra is copied from this screen's own intent
                                        // and is null if the caller did not supply it.
                                        intent.putExtra("intent_score", getIntent().getStringExtra("intent_score"));
                                        startActivity(intent);
                                    } else {
                                        showMessage("收款账户不存在,请再次重新输入并确认");
                                    }
                                }else {
                                    showMessage("账户不存在");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(ChongZhiEvent event){
        finish();
    }
}
