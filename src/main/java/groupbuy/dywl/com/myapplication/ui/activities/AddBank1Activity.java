/*
 * The verification step of adding a bank card. It takes a BankCardEntity from "intent_data" and
 * closes if there is none. It shows the logged-in user's masked phone, can send an SMS code to
 * that phone, and then submits the code with the card details and the user's real name. Because
 * the phone is read in onResume, it is set before any button can be clicked. On success it returns
 * result 1, closes, and opens AddBankResultActivity. A countdown timer blocks the code button
 * while it runs and is cancelled in onDestroy.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;

import java.io.Serializable;

public class AddBank1Activity extends BaseActivity implements View.OnClickListener{

    private BankCardEntity bankCard;
    private String phone;
    private ClearEditText codeInput;
    private TextView codeButton;
    /**
     * With 1000 ms ticks, the first tick shows 79999 / 1000 = 79 seconds, and the count then falls
     * once per second.
     */
    private final int countdownMillis = 79999;
    private CountDownTimer countDownTimer;
    /**
     * Read afresh on every click, so addBankCard submits whatever the field holds when "next" is
     * pressed.
     */
    private String inputCode;

    @Override
    protected int layoutResId() {
        return R.layout.activity_add_bank1;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "添加银行卡", R.mipmap.img_label_q);
        bindViews();
    }

    @Override
    protected void registerViewEvent() {
        setOnClickListener(R.id.tv_next,this);
    }

    @Override
    public void onRightClick(View rightImageView) {
        // The title's right icon opens WebActivity with intent_type 22.
        Intent intent = new Intent(getCurrentActivity(), WebActivity.class);
        intent.putExtra("intent_type", 22);
        startActivity(intent);
    }

    private void bindViews() {
        codeInput = (ClearEditText) findViewById(R.id.et_code);
        codeButton = (TextView) findViewById(R.id.tv_code);
        codeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Serializable object = getIntent().getSerializableExtra("intent_data");
        // The instanceof check covers both a missing extra and an extra of another type. In either
        // case bankCard stays null and the screen closes with a message.
        if (object instanceof BankCardEntity) {
            bankCard = (BankCardEntity) object;
        }
        if (bankCard == null) {
            showMessage("银行卡信息有误");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Read before the switch for both buttons, though only the "next" branch uses it.
        inputCode = codeInput.getText().toString().trim();
        switch (view.getId()){
            case R.id.tv_next:
                //下一步
                if (TextUtils.isEmpty(inputCode)){
                    ToastUtils.showToast(this,"验证码不能为空");
                }else {
                    addBankCard();
                }
                break;
            case R.id.tv_code:
                sendValidCode();
                break;
        }
    }

    private void addBankCard() {
        HttpParams params = new HttpParams();
        // The current user is read again for each field, so this call needs a logged-in user.
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        params.put("code",inputCode);
        params.put("phone",phone);
        params.put("card_number", bankCard.getCardNumber());
        // The cardholder name comes from the user record, not from the card entity.
        params.put("name", GreenDaoHelper.getInstance().getCurrentLoginedUser().getRealname());
        params.put("bank_name", bankCard.getCardBankName());
        params.put("branch_bank", bankCard.getBankInfo());
        setLoading(true);
        HttpRequestHelper.addCard(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    showMessage("添加成功");
                    Intent intent = new Intent();
                    // Result code 1 tells the caller the card was added. finish() only schedules
                    // the close, so the result screen below still starts.
                    AddBank1Activity.this.setResult(1, intent);
                    finish();
                    startActivity(new Intent(getCurrentActivity(),AddBankResultActivity.class));
                } else {
                    showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                showMessage(R.string.tip_requestError);
            }
        });
    }

    private void sendValidCode() {
        setLoading(true);
        // The code goes to the phone loaded in onResume, with 4 passed as the second argument.
        HttpRequestHelper.sendValidCode(phone, 4, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                // Loading is cleared in both onSuccess and onError here, because there is no
                // onFinish override.
                setLoading(false);
                if (isSuccess()) {
                    ToastUtils.showToast(AddBank1Activity.this, "已发送验证码");
                    // The countdown starts only after the server confirms the code was sent, so a
                    // failed send leaves the button usable.
                    startCountdown(codeButton);
                } else {
                    showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                setLoading(false);
                showMessage(R.string.tip_requestError);
            }
        });
    }

    private void startCountdown(final TextView textView) {
        // The button cannot be clicked while the countdown runs. onFinish makes it clickable again
        // and restores its text and colours.
        textView.setClickable(false);
        textView.setBackgroundResource(R.drawable.unyzm_bg1);
        textView.setTextColor(0xff222222);
        // The timer is built once and restarted on later sends. It keeps the first TextView it was
        // given.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    textView.setText(millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    textView.setClickable(true);
                    textView.setEnabled(true);
                    textView.setText("获取验证码");
                    textView.setBackgroundResource(R.drawable.yzm_bg1);
                    textView.setTextColor(0xffffffff);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so the phone matches the current user. hindPhone masks it for
        // display only, and the raw value is what gets sent.
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        setText(R.id.tvPhone, StringUtils.hindPhone(phone));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to the view after the screen is destroyed. Nulling
        // means a fresh timer is built if one is needed again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
