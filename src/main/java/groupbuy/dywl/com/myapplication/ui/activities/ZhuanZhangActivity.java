/*
 * Runs a money transfer to another user: it shows the recipient and a maximum amount taken from
 * the launching Intent, checks the entered amount, and asks for a confirmation popup and then a
 * six-digit pay password. Control moves from onClick to showTransferPopup, then showPasswordInput,
 * then transferMoney. The popupWindow and passwordBuffer fields carry state between those steps.
 * The server's answer either opens TransDetailActivity and finishes this screen, or opens one of
 * three showErrorPopup variants, or shows the server message. A missing pay password is caught
 * before any popup by checking the logged-in user's pay code for "0".
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.DecimalMath;
import groupbuy.dywl.com.myapplication.common.utils.PayPasswordPopup;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;
import groupbuy.dywl.com.myapplication.ui.controls.GridPasswordView;
import groupbuy.dywl.com.myapplication.ui.controls.MoneyInputEditText;
import groupbuy.dywl.com.myapplication.ui.controls.NumKeyView;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import org.greenrobot.eventbus.EventBus;

public class ZhuanZhangActivity extends BaseActivity implements View.OnClickListener {

    private RoundImageView avatarView;
    private TextView nicknameView;
    private TextView accountView;
    private TextView maxMoneyView;
    private TextView submitView;
    private MoneyInputEditText moneyInput;
    private ClearEditText describeInput;

    /**
     * Recipient display name; it is reused in the confirmation text and passed on to
     * TransDetailActivity.
     */
    private String targetName;
    /**
     * Raw maximum-amount string from the "intent_score" extra; it sets both the input cap and the
     * hint text.
     */
    private String maxScore;
    /**
     * Recipient identifier from "intent_id", sent as the "account" request parameter.
     */
    private String targetAccount;

    /**
     * Refreshed from the logged-in user on every click, so a pay password set in PaySetActivity
     * takes effect without restarting this screen.
     */
    private String payCode;


    /**
     * The confirmation popup most recently created by showTransferPopup; the password keypad
     * callback dismisses it once six digits are typed.
     */
    private PopupWindow popupWindow;
    private PayPasswordPopup payPasswordKeyboard;

    /**
     * Digits typed so far; showPasswordInput replaces it with a new buffer each time, so an
     * earlier attempt leaves nothing behind.
     */
    private StringBuffer passwordBuffer;


    @Override
    protected int layoutResId() {
        return R.layout.activity_zhuanzhang;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "转账", "");

        avatarView = (RoundImageView) findViewById(R.id.iv_headimg);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        accountView = (TextView) findViewById(R.id.tv_account);
        maxMoneyView = (TextView) findViewById(R.id.tv_maxMoney);
        submitView = (TextView) findViewById(R.id.tv_submit);
        moneyInput = (MoneyInputEditText) findViewById(R.id.et_money);
        describeInput = (ClearEditText) findViewById(R.id.et_describe);

        // The money field is set to 2 decimal places here, before initData sets its maximum.
        moneyInput.setDecimalNum(2);

        submitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String avatarView = getIntent().getStringExtra("intent_img");
        targetName = getIntent().getStringExtra("intent_name");
        String account = getIntent().getStringExtra("intent_data");
        targetAccount = getIntent().getStringExtra("intent_id");
        maxScore = getIntent().getStringExtra("intent_score");

        // The cap is parsed from the StringUtils.setMoney output, so maxScore must give text that
        // Float.parseFloat accepts, or this throws during initData.
        moneyInput.setMaxMoney(Float.parseFloat(StringUtils.setMoney(maxScore, 2)));

        maxMoneyView.setText("当前最多可转账" + StringUtils.setMoney(maxScore, 2) + "元");
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The maximum-amount hint shows only while the field is empty and hides as soon as
                // any character is typed.
                if (s.length() == 0) {
                    maxMoneyView.setVisibility(View.VISIBLE);
                } else {
                    maxMoneyView.setVisibility(View.GONE);
                }
            }
        });

        GlideHelper.loadImageWithDefaultImage(this.avatarView, avatarView);
        nicknameView.setText(targetName);
        accountView.setText(account);
    }


    @Override
    public void onClick(View v) {
        // Read before the switch, so a click on any registered view queries the user store; only
        // tv_submit is registered.
        payCode = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code();
        String moneyStr = moneyInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_submit:
                if (TextUtils.isEmpty(moneyStr)) {
                    ToastUtils.show(this, "请输入金额");
                    return;
                } else if (Float.parseFloat(moneyStr) * 100 == 0) {
                    ToastUtils.show(this, "金额不能为0");
                    return;
                } else if (payCode.equals("0")) {
                    showErrorPopup(0);
                    return;
                } else {
                    showTransferPopup();
                }

                break;
            default:
                break;
        }
    }

    private void showTransferPopup() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_zhuanzhang, null);
        // A new full-screen window is built on each submit and stored in the field, replacing the
        // reference to any earlier one. It is focusable but does not close on outside touches, so
        // only its close icon or a completed password dismisses it.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);

        ImageView closeView = (ImageView) inflate.findViewById(R.id.iv_dismiss);
        TextView moneyView = (TextView) inflate.findViewById(R.id.tv_money);
        TextView describeView = (TextView) inflate.findViewById(R.id.tv_describe);
        TextView submitView = (TextView) inflate.findViewById(R.id.tv_submit);
        moneyView.setText("¥" + StringUtils.setMoney("" + Float.valueOf(moneyInput.getText().toString()) * 100, 2));
        describeView.setText("向" + targetName + "转账");

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text typed in the money field, the factor "100" and a scale of 0 go through
                // DecimalMath.multiplyScaled. That one result is what the password popup shows,
                // what the server receives as money, and what the success event and detail screen
                // carry.
                String money = DecimalMath.multiplyScaled(moneyInput.getText().toString(), "100", 0);
                showPasswordInput(money);
            }
        });
    }


    private void showPasswordInput(final String money) {
        // Starts from an empty buffer so that each password prompt collects a fresh six-digit
        // entry.
        passwordBuffer = new StringBuffer();
        payPasswordKeyboard = new PayPasswordPopup(this);
        final GridPasswordView gridPassword = PayPasswordPopup.showPayPassword(money);
        PayPasswordPopup.showKeyboard().setOnKeyPressListener(new NumKeyView.OnKeyPressListener() {
            @Override
            public void onInertKey(String number) {
                // Key presses past six digits are ignored. The sixth digit closes both the keypad
                // and the confirmation popup before the request starts, so a failed attempt means
                // submitting again.
                if (passwordBuffer.length() < 6) {
                    passwordBuffer.append(number);
                    gridPassword.setPassword(String.valueOf(passwordBuffer));
                }

                if (passwordBuffer.length() == 6) {
                    PayPasswordPopup.dismissPayPassword();
                    popupWindow.dismiss();
                    transferMoney(money, String.valueOf(passwordBuffer));
                }

            }

            @Override
            public void onDeleteKey() {
                int length = passwordBuffer.length();
                if (length > 0) {
                    // Rebuilds the buffer without its last character. For example, "1234" becomes
                    // "123" and the grid is redrawn to match; with an empty buffer nothing
                    // happens.
                    passwordBuffer = new StringBuffer(passwordBuffer.substring(0, --length));
                    gridPassword.setPassword(String.valueOf(passwordBuffer));
                }
            }
        });
    }

    /*
     * 转账
     */
    private void transferMoney(final String money, String pay_code) {
        // The loading state is turned on here and turned off only in onFinish, whether the request
        // succeeds or fails.
        setLoading(true);
        String userid = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        String token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();

        HttpParams httpParams = new HttpParams();

        httpParams.put("userid", userid);
        httpParams.put("token", token);
        httpParams.put("account", targetAccount);//转账得到用户的id
        httpParams.put("money", money);
        httpParams.put("remark", describeInput.getText().toString());
        httpParams.put("pay_code", pay_code);

        HttpRequestHelper.transfer(httpParams, new CustomHttpResponseCallback<BaseResponseBean>() {

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // Posts a ChongZhiEvent carrying the transferred amount on the default
                    // EventBus, then replaces this screen with TransDetailActivity showing the
                    // recipient name and amount.
                    EventBus.getDefault().post(new ChongZhiEvent(money));
                    Intent intent = new Intent(ZhuanZhangActivity.this, TransDetailActivity.class);
                    intent.putExtra("intent_name", targetName);
                    intent.putExtra("intent_data", money);
                    startActivity(intent);
                    finish();
                } else {
                    // Status "1002" opens popup variant 1, whose second button opens
                    // ChangePayPwd2Activity. Status "1003" opens variant 2, whose second button
                    // opens ChongZhiActivity. Any other failure shows the server's msg text.
                    if ("1002".equals(getResponseBean().getStatus())) {
                        showErrorPopup(1);
                    } else if ("1003".equals(getResponseBean().getStatus())) {
                        showErrorPopup(2);
                    } else {
                        showMessage(getResponseBean().getMsg());
                    }
                }
            }

            @Override
            public void onError(HttpRequestException ex) {
                super.onError(ex);
                // Network or parse failures show a generic string resource instead of server text.
                showMessage(getString(R.string.tip_requestError));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }

    /**
     * The value of i picks the message, the button labels and the target of the second button: 0
     * for PaySetActivity, 1 for ChangePayPwd2Activity, 2 for ChongZhiActivity. Any other value
     * leaves the layout's default texts and makes that button only close the popup.
     */
    private void showErrorPopup(final int i) {

        View view = LayoutInflater.from(this).inflate(R.layout.popuw_fail, null);
        final WPopupWindow vErrorPopuw = new WPopupWindow(view);
        vErrorPopuw.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView cancelButton, forgetButton;
        TextView tv;
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        forgetButton = (TextView) view.findViewById(R.id.tv_forget);
        tv = (TextView) view.findViewById(R.id.tv);
        if (i == 0) {
            tv.setText("您还未设置支付密码");
            cancelButton.setText("取消");
            forgetButton.setText("前往设置");
        } else if (i == 1) {
            tv.setText("密码错误");
            cancelButton.setText("取消");
            forgetButton.setText("忘记密码");
        } else if (i == 2) {
            tv.setText("余额不足,请前往充值");
            cancelButton.setText("取消");
            forgetButton.setText("点击充值");
        }


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vErrorPopuw.dismiss();
            }
        });
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (i == 0) { // 前往设置
                    Intent intent = new Intent(ZhuanZhangActivity.this, PaySetActivity.class);
                    startActivity(intent);
                } else if (i == 1) {  // 忘记密码
                    Intent intent = new Intent(ZhuanZhangActivity.this, ChangePayPwd2Activity.class);
                    startActivity(intent);
                } else if (i == 2) { // 充值
                    Intent intent = new Intent(ZhuanZhangActivity.this, ChongZhiActivity.class);
                    startActivity(intent);
                }
                // Closes the popup after starting the chosen activity, and also when i matched no
                // branch.
                vErrorPopuw.dismiss();
            }
        });
    }
}
