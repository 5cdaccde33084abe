/*
 * Pays the maker upgrade fee, either from the in-app balance with a six-digit pay password or
 * through the Alipay SDK; choosing UnionPay only shows an error. initData shows the fee and a
 * struck-through higher price, and payType starts at 1 (balance) until the bottom popup changes
 * it. For balance, the pay code must be set, digits are collected in a popup and makerPay posts
 * them with makerId, fees and payType. For Alipay, requestThirdOrder fetches an order string,
 * startAlipay runs the SDK on a worker thread, and payHandler confirms a "9000" result with
 * thirdOrderFind. Both success paths open UpgradeSuccessActivity, post a MakerMessageEvent, set
 * result 1 and finish, which also closes MakerUpPhotoActivity.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.json.JsonUtil;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PayPasswordPopup;
import groupbuy.dywl.com.myapplication.common.utils.PayResult;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.AlipayBean;
import groupbuy.dywl.com.myapplication.model.bean.MakerUpBean;
import groupbuy.dywl.com.myapplication.model.bean.ThirdOrderAliPayBean;
import groupbuy.dywl.com.myapplication.model.bean.ThreadOrderFindBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.MakerMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.GridPasswordView;
import groupbuy.dywl.com.myapplication.ui.controls.NumKeyView;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 创客升级
 * MakerUpphotoActivity做了实名认证跳到此界面
 */

public class MakerUpgradeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for UpgradeSuccessActivity. onActivityResult compares against the literal 1,
     * which equals this value.
     */
    private static final int REQUEST_CODE = 1;

    private TextView tvSaveMoney;
    private TextView tvMoney;
    private TextView tvChoose;

    private RelativeLayout rlChoose;

    private Button btnUpgrade;

    /**
     * Read in initData from the logged-in user. requestThirdOrder reads the same values from
     * GreenDaoHelper again instead of using these fields.
     */
    private String userId;
    private String token;

    /**
     * The digits typed so far. A new buffer is made each time showPasswordDialog runs and on every
     * delete, and makerPay sends its contents as they are.
     */
    private StringBuffer payPassword;
    /**
     * Kept in a field so makerPay's onFinish can dismiss the dialog's popup. makerPay is reached
     * only after showPasswordDialog has set this field.
     */
    private PayPasswordPopup payPasswordDialog;

    private String makerId;
    /**
     * Read with getLongExtra, so it is 0 if the extra is absent. It is sent as a string to
     * maker_pay and shown formatted in tvSaveMoney.
     */
    private long fees;
    /**
     * Used only to work out the struck-through display price; it is not sent to the server.
     */
    private float multiple;

    private int payType;//支付方式 1余额 2支付宝 3银联

    @Override
    protected int layoutResId() {
        return R.layout.activity_maker_upgrade;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, getString(R.string.title_MakerUpgradeActivity), "");
        bindViews();
    }

    @Override
    protected void initData() {
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();

        Intent intent = getIntent();
        makerId = intent.getStringExtra("maker_id");
        Logger.logErrorDefault(makerId);
        fees = intent.getLongExtra("maker_fees", 0);

        Logger.logErrorDefault(fees);
        multiple = intent.getFloatExtra("maker_multiple", 0);
        Logger.logErrorDefault(multiple);

        // This formatted text is also passed to the password dialog as the amount shown to the
        // user.
        tvSaveMoney.setText("￥" + StringUtils.setMoney(""+fees, 2));
        // The struck-through price is fees * multiple, shown beside the real price fees. For
        // example, fees 10000 (fen) and multiple 3.5 show ￥100.00 and a struck ￥350.00.
        tvMoney.setText("￥" + StringUtils.setMoney(""+fees * multiple, 2));
        tvMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        rlChoose.setOnClickListener(this);
        btnUpgrade.setOnClickListener(this);
    }

    private void bindViews() {
        tvSaveMoney = (TextView) findViewById(R.id.tv_savemoney);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvChoose = (TextView) findViewById(R.id.tv_choose);

        rlChoose = (RelativeLayout) findViewById(R.id.rl_choose);

        btnUpgrade = (Button) findViewById(R.id.btn_upgrade);

        tvChoose.setText("余额支付");
        // Balance is preselected, so the user can pay without opening the pay-type popup.
        payType = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose:
                showPayTypePopup();
                break;

            case R.id.btn_upgrade:
                if (tvChoose.getText().equals("请选择")) {
                    showMessage(R.string.choose_pay_type);
                    return;
                }

                if (payType == 1) {
                    // An empty pay code or "0" counts as no pay password being set. The user is
                    // sent to PaySetActivity instead of seeing the password dialog.
                    if (TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code())
                            || GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code().equals("0")) {
                        startActivity(new Intent(MakerUpgradeActivity.this, PaySetActivity.class));
                        ToastUtils.showToast(MakerUpgradeActivity.this, "您未设置支付密码");
                        return;
                    }
                }
                // Alipay and UnionPay both return here, so only balance payment reaches the
                // password dialog below.
                if (payType == 2) {
                    requestThirdOrder();
                    return;
                }

                if (payType == 3) {
                    showMessage(R.string.pay_error_yl);
                    return;
                }
                showPasswordDialog(tvSaveMoney.getText().toString());
                break;
        }
    }

    //第三方支付宝支付
    private void requestThirdOrder() {
        setLoading(true);
        // The order string is taken from the response's list field and handed unchanged to the
        // Alipay SDK. A failed response shows the server message instead.
        HttpRequestHelper.thirdOrder(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                1, "", 1, "", "", "", "",
                new CustomHttpResponseCallback<ThirdOrderAliPayBean>() {
                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            String orderInfo = getResponseBean().list;
                            //启动支付
                            startAlipay(orderInfo);
                        } else {
                            showMessage(getResponseBean().getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Loading is cleared here, so it is turned off after both success and
                        // error.
                        super.onFinish();
                        setLoading(false);
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        showMessage(R.string.tip_responseError);
                    }
                });
    }

    //支付宝支付
    private void startAlipay(final String orderInfo) {
        Logger.logErrorDefault("orderInfo-->" + orderInfo);
        // PayTask.payV2 blocks until the user leaves the Alipay cashier, so it runs on a new
        // thread. Its result map is posted back to payHandler, which runs on the main thread where
        // the UI can be changed.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                // payHandler handles only what == 1; any other message is ignored.
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. This field is set
     * when the activity is built on the main thread, so handleMessage runs there.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /*
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Logger.logErrorDefault("resultInfo-->" + resultInfo);
                    String resultStatus = payResult.getResultStatus();

                    Logger.logErrorDefault("resultStatus-->" + resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            // resultInfo is parsed to get the trade number. A null parse result
                            // returns without a message and without changing the loading state.
                            AlipayBean alipayBean = JsonUtil.convertJsonToObject(resultInfo, AlipayBean.class);
                            if (alipayBean == null) {
                                return;
                            }


                            // The SDK's own result is not taken as final. The trade number is
                            // queried on the server with type 2, and success is shown only if that
                            // query succeeds.
                            setLoading(true);
                            String out_trade_no = alipayBean.alipay_trade_app_pay_response.out_trade_no;
                            HttpParams httpParams = new HttpParams();
                            httpParams.put("type", 2);
                            httpParams.put("out_trade_no", out_trade_no);
                            HttpRequestHelper.thirdOrderFind(httpParams,
                                    new CustomHttpResponseCallback<ThreadOrderFindBean>() {

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    setLoading(false);
                                }

                                @Override
                                public void onSuccess() {
                                    if (isSuccess()) {
                                        showMessage("支付成功");
                                        Intent intent = new Intent(getCurrentActivity(), UpgradeSuccessActivity.class);
                                        // The success screen is started and this activity then
                                        // finishes with result 1. MakerUpPhotoActivity gets that 1
                                        // in its onActivityResult and closes too.
                                        startActivityForResult(intent, REQUEST_CODE);

                                        MakerMessageEvent makerMessageEvent = new MakerMessageEvent();
                                        EventBus.getDefault().post(makerMessageEvent);

                                        setResult(1, new Intent());
                                        finish();
                                    } else {
                                        showMessage(getResponseBean().getMsg());
                                    }
                                }
                            });


                        } catch (Exception e) {
                            // Catches any exception in parsing or in building the query, such as a
                            // missing nested response field. It shows "支付异常" and clears the
                            // loading state that may have been set.
                            e.printStackTrace();
                            showMessage("支付异常");
                            setLoading(false);
                        }

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        //显示"支付失败"
                        showMessage("支付失败");
                    }
                    break;
            }
        };
    };

    /**
     * onPreExecute turns loading on. onFinish turns it off and dismisses the password popup,
     * whatever the outcome of the request.
     */
    private void makerPay() {
        HttpRequestHelper.maker_pay(makerId, ""+fees, payType,
                payPassword.toString(), new CustomHttpResponseCallback<MakerUpBean>() {

            @Override
            public void onPreExecute() {
                setLoading(true);
            }

            @Override
            public void onFinish() {
                setLoading(false);
                payPasswordDialog.payPopup.dismiss();
            }

            @Override
            public void onSuccess() {
                setLoading(false);
                if (isSuccess()) {
                    Intent intent = new Intent(getCurrentActivity(), UpgradeSuccessActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);

                    MakerMessageEvent makerMessageEvent = new MakerMessageEvent();
                    EventBus.getDefault().post(makerMessageEvent);

                    setResult(1, new Intent());
                    finish();
                } else {
                    // Two status codes open the failure popup with a follow-up action. Any other
                    // failure shows the server message.
                    if ("1002".equals(getResponseBean().getStatus())) {
                        showFailPopup(1);//密码错误
                    } else if ("1003".equals(getResponseBean().getStatus())) {
                        showFailPopup(2);//余额不足
                    } else {
                        showMessage(getResponseBean().getMsg());
                    }
                }
            }
        });
    }

    /**
     * Type 1 sends the forget button to ChangePayPwd2Activity and type 2 sends it to
     * ChongZhiActivity. Any other type keeps the layout's default texts, and the button then only
     * dismisses the popup.
     */
    private void showFailPopup(final int type) {
        View view = LayoutInflater.from(MakerUpgradeActivity.this).inflate(R.layout.popuw_fail, null);
        final WPopupWindow failPopup = new WPopupWindow(view);
        failPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvForget = (TextView) view.findViewById(R.id.tv_forget);
        TextView tv = (TextView) view.findViewById(R.id.tv);

        switch (type) {
            case 1:
                tv.setText("密码错误");
                tvForget.setText("忘记密码");
                break;

            case 2:
                tvForget.setText("点击充值");
                tv.setText("余额不足,请前往充值");
                break;
        }

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failPopup.dismiss();
            }
        });

        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        Intent intent = new Intent(getCurrentActivity(), ChangePayPwd2Activity.class);
                        startActivity(intent);
                        break;

                    case 2:
                        Intent intentcz = new Intent(getCurrentActivity(), ChongZhiActivity.class);
                        startActivity(intentcz);
                        break;
                }
                failPopup.dismiss();
            }
        });
    }

    //显示支付密码输入框
    private void showPasswordDialog(String money) {
        // A fresh buffer is used so a half-typed earlier entry does not carry over into a new
        // attempt.
        payPassword = new StringBuffer();
        payPasswordDialog = new PayPasswordPopup(MakerUpgradeActivity.this);
        final GridPasswordView passwordView = payPasswordDialog.showPayPassword(money);

        NumKeyView numKeyView = payPasswordDialog.showKeyboard();
        numKeyView.setOnKeyPressListener(new NumKeyView.OnKeyPressListener() {
            //输入数字
            @Override
            public void onInertKey(String number) {
                // Digits are accepted only up to six. After the fifth digit, length is 5; the
                // sixth makes it 6, which submits in the next check, and later presses are
                // ignored.
                if (payPassword.length() < 6) {
                    payPassword.append(number);
                    passwordView.setPassword(String.valueOf(payPassword));
                }
                if (payPassword.length() == 6) {
                    // The password input is dismissed before the request. makerPay's onFinish then
                    // dismisses the dialog's popup.
                    payPasswordDialog.dismissPayPassword();
                    makerPay();
                }
            }

            //删除一位
            @Override
            public void onDeleteKey() {
                int a = payPassword.length();
                if (a > 0) {
                    // The last digit is dropped by rebuilding the buffer from a substring, so
                    // "1234" becomes "123". Pressing delete on an empty entry does nothing.
                    payPassword = new StringBuffer(payPassword.substring(0, --a));
                    passwordView.setPassword(String.valueOf(payPassword));
                }
            }
        });
    }

    /**
     * Each row sets payType and the tvChoose label together, which keeps the label that onClick
     * checks in step with the branch it takes.
     */
    private void showPayTypePopup() {
        View view = LayoutInflater.from(MakerUpgradeActivity.this).inflate(R.layout.pop_pay_type, null);
        final WPopupWindow payTypePopup = new WPopupWindow(view);
        payTypePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_detele);
        ImageView ivYue = (ImageView) view.findViewById(R.id.iv_yue);
        ImageView ivZfb = (ImageView) view.findViewById(R.id.iv_zhifubao);
        ImageView ivYl = (ImageView) view.findViewById(R.id.iv_yinlian);
        RelativeLayout rlYue = (RelativeLayout) view.findViewById(R.id.rl_yue);
        RelativeLayout rlZhifubao = (RelativeLayout) view.findViewById(R.id.rl_zhifubao);
        RelativeLayout rlYl = (RelativeLayout) view.findViewById(R.id.rl_yinlian);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypePopup.dismiss();
            }
        });

        rlYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                payTypePopup.dismiss();
                tvChoose.setText("余额支付");
            }
        });

        rlZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                payTypePopup.dismiss();
                tvChoose.setText("支付宝支付");
            }
        });

        rlYl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                payTypePopup.dismiss();
                tvChoose.setText("银联支付");
            }
        });

        // Marks the current payType as checked each time the popup opens. The selection is not
        // kept in the popup itself.
        switch (payType) {
            case 1:
                ivYue.setImageResource(R.mipmap.check);
                ivZfb.setImageResource(R.mipmap.uncheck);
                ivYl.setImageResource(R.mipmap.uncheck);
                break;

            case 2:
                ivYue.setImageResource(R.mipmap.uncheck);
                ivZfb.setImageResource(R.mipmap.check);
                ivYl.setImageResource(R.mipmap.uncheck);
                break;

            case 3:
                ivYue.setImageResource(R.mipmap.uncheck);
                ivZfb.setImageResource(R.mipmap.uncheck);
                ivYl.setImageResource(R.mipmap.check);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any return with request code 1 and result 1 is passed up as result 1, and this screen
        // finishes.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1, new Intent());
            finish();
        }
    }
}
