/*
 * Lets a logged-in user top up their account balance by Alipay or WeChat Pay. The user picks a
 * method in a popup, which sets payType to 1 for Alipay or 2 for WeChat (0 until chosen), and
 * types an amount. The confirm button then sends an order request to the server with the amount
 * converted to cents. For Alipay, the returned order string is paid on a worker thread and the
 * result comes back through resultHandler; on success the server is asked to confirm the trade and
 * ChongZhiTypeActivity is opened. For WeChat, the server's prepay fields are copied into a PayReq
 * and sent to the WeChat app, and the activity closes itself when ChongZhiEvent arrives over
 * EventBus.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.PayResult;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.AlipayBean;
import groupbuy.dywl.com.myapplication.model.bean.ThirdOrderAliPayBean;
import groupbuy.dywl.com.myapplication.model.bean.ThreadOrderFindBean;
import groupbuy.dywl.com.myapplication.model.bean.WaChatOrderBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户账户充值页面
 *
 */
public class ChongZhiActivity extends BaseActivity implements View.OnClickListener {
    // 当前支付方式0
    private int payType = 0;
    // 支付方式选择布局
    private RelativeLayout payTypeLayout;
    // 支付图标
    private ImageView payTypeIcon;
    // 支付方式显示
    private TextView payTypeText;
    // 确认充值按钮
    private TextView submitButton;
    // 充值金额
    private EditText amountInput;
    // 充值金额
    private String amount;
    /**
     * Tag that startAlipay puts on its message; handleMessage ignores any other value.
     */
    private static final int MSG_PAY_RESULT = 1;
    /**
     * Created on the main thread together with the activity, so handleMessage runs there and may
     * update views and start activities; startAlipay's worker thread posts the Alipay result map
     * to it.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Logger.logErrorDefault("resultInfo-->" + resultInfo);
                    Logger.logErrorDefault("resultStatus-->" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            // resultInfo is JSON echoed back by Alipay, and only its out_trade_no
                            // is used; if the conversion yields null, nothing further happens.
                            AlipayBean bean = JsonUtil.convertJsonToObject(resultInfo, AlipayBean.class);
                            if (bean != null) {
                                setLoading(true);
                                String out_trade_no = bean.alipay_trade_app_pay_response.out_trade_no;
                                HttpParams params = new HttpParams();
                                // A success status on the client is not final: the server is
                                // queried by out_trade_no, and its answer alone decides between
                                // the result page and an error message.
                                params.put("type", 2);
                                params.put("out_trade_no", out_trade_no);
                                HttpRequestHelper.thirdOrderFind(params, new CustomHttpResponseCallback<ThreadOrderFindBean>() {
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        setLoading(false);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        if (isSuccess()) {
                                            showMessage("支付成功");
                                            // Passes the trimmed amount from the last click as
                                            // money; ChongZhiTypeActivity shows it and posts
                                            // ChongZhiEvent, which closes this page through
                                            // reFreshChongZhiEvent.
                                            Intent intent = new Intent(getCurrentActivity(), ChongZhiTypeActivity.class);
                                            intent.putExtra("money", amount);
                                            startActivity(intent);
                                        } else {
                                            showMessage(getResponseBean().getMsg());
                                        }
                                    }

                                });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showMessage("支付失败");
                        }
                    } else {
                        showMessage("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int layoutResId() {
        return R.layout.activity_chongzhi;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "账户充值", "有疑问?");
        bindViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerViewEvent() {

    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Opens WebActivity with intent_type 16 for the title's right-hand action.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("intent_type", 16);
        startActivity(intent);
    }

    /**
     * 绑定对象
     */
    private void bindViews() {
        // Registered during initViews and unregistered in onDestroy, so reFreshChongZhiEvent can
        // close the page at any point in its lifetime.
        EventBus.getDefault().register(this);
        payTypeLayout = findViewById(R.id.rl_choose);
        payTypeIcon = findViewById(R.id.iv_bank);
        payTypeText = findViewById(R.id.tv_type);
        submitButton = findViewById(R.id.tv_true);
        amountInput = findViewById(R.id.et_money);
        payTypeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.setInputTypetoMoney(amountInput, 2)) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // amount is read again on every click, including the popup opener, so order requests and
        // the result page use the text as it stood at the last click.
        amount = amountInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_true:
                // payType is checked before the amount, so when neither is set only 请选择充值方式 is
                // shown.
                if (payType == 0) {
                    showMessage("请选择充值方式");
                } else if (TextUtils.isEmpty(amount)) {
                    showMessage("请输入金额");
                } else {
                    // The popup only ever assigns 1 or 2; the default branch covers any other
                    // value.
                    switch (payType) {
                        case 1:
                            submitThirdOrder();
                            break;
                        case 2:
                            submitWechatOrder();
                            break;
                        default:
                            showMessage("请选择充值方式");
                            break;
                    }
                }
                break;
            case R.id.rl_choose:
                showPayTypePopup();
                break;
            default:
                break;
        }
    }

    /**
     * 提交第三方交易订单
     */
    private void submitThirdOrder() {
        // Loading is switched off in onFinish; onSuccess and onError only report.
        setLoading(true);
        // Alipay order: userid and token come from the stored logged-in user, and payType is 1
        // here. Both amount strings are built by concatenating the double from amountInCents, so
        // 0.3 is sent as the text 30.0.
        HttpRequestHelper.thirdOrder(
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                payType, "", 3,
                amountInCents() + "", "0",
                amountInCents() + "", "0", new CustomHttpResponseCallback<ThirdOrderAliPayBean>() {
                    @Override
                    public void onSuccess() {
                    if (isSuccess()) {
                                // list is the signed order string that is passed unchanged to
                                // PayTask.payV2.
                                String list = getResponseBean().list;
                                startAlipay(list);
                            }else {
                                showMessage(getResponseBean().getMsg());
                            }
                    }

                    @Override
                    public void onFinish() {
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

    /**
     * The typed amount in whole cents, e.g. 0.3 gives 30.0; both order requests send it.
     */
    private double amountInCents() {
        // Math.round returns a long, widened here to double; 12.345 becomes 1234.5, then 1235,
        // then 1235.0. amount must be parseable by parseDouble, and onClick has already rejected
        // empty text.
        return Math.round(Double.parseDouble(amount) * 100);
    }

    /**
     * 提交微信交易订单
     */
    private void submitWechatOrder() {
        // The WeChat app id comes from the manifest meta-data WECHAT_ID; the callback captures api
        // and uses it only after the server replies.
        IWXAPI api = WXAPIFactory.createWXAPI(this, PackageUtils.getMetaData(getApplicationContext()).getString("WECHAT_ID"));
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        // id and shop_id are sent as "0", with type 2 and property 3; extData below repeats these
        // same values.
        params.put("id", "0");
        params.put("type", 2);
        params.put("property", 3);
        params.put("shop_id", "0");
        // price and total_price are both the amount in whole cents.
        params.put("price", amountInCents());
        params.put("total_price", amountInCents());
        HttpRequestHelper.createWechatOrder(params, new CustomHttpResponseCallback<WaChatOrderBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    String order_id = getResponseBean().list.order_id;
                    String out_trade_no = getResponseBean().list.out_trade_no;
                    // Every PayReq field, including sign, is copied from the server's prepay
                    // response, and the client computes none of them, so they must reach WeChat
                    // exactly as received.
                    PayReq request = new PayReq();
                    request.appId = getResponseBean().list.appid;
                    request.partnerId = getResponseBean().list.partnerid;
                    request.prepayId = getResponseBean().list.prepayid;
                    request.nonceStr = getResponseBean().list.noncestr;
                    request.timeStamp = getResponseBean().list.timestamp;
                    request.packageValue = getResponseBean().list.packageX;
                    request.sign = getResponseBean().list.sign;
                    // extData is a query string that carries the raw typed amount (not cents),
                    // out_trade_no, order_id and partnerid; WeChat hands it back with the payment
                    // response.
                    request.extData = "https://api.payhost.example/apiv200/pay/pay_notify?shopId=0&money=" + amount
                            + "&out_trade_no=" + out_trade_no + "&type=2"
                            + "&orderId=" + order_id
                            + "&property=3&partnerid=" + getResponseBean().list.partnerid;
                    // Hands the request to the WeChat app; nothing in this class reads the
                    // outcome.
                    api.sendReq(request);
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }

    /**
     * 启动支付宝支付
     */
    private void startAlipay(final String orderInfo) {
        Logger.logErrorDefault("orderInfo-->" + orderInfo);
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The true flag asks
        // the SDK to show its loading UI, and the result map is posted as msg.obj to resultHandler
        // on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(getCurrentActivity());
                Map<String, String> resultMap = payTask.payV2(orderInfo, true);
                Log.i("msp", resultMap.toString());
                Message message = new Message();
                message.what = MSG_PAY_RESULT;
                message.obj = resultMap;
                resultHandler.sendMessage(message);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付方式选择弹窗
     */
    private void showPayTypePopup() {
        // The popup view is inflated afresh on each call, so its checked marks are rebuilt from
        // payType rather than kept from an earlier popup.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_pay_type, null);
        final WPopupWindow popupWindow = new WPopupWindow(view);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        final ImageView zhifubaoIcon = view.findViewById(R.id.iv_zhifubao);
        final ImageView wechatIcon = view.findViewById(R.id.iv_wechat);
        (view.findViewById(R.id.rl_yue)).setVisibility(View.GONE);
        switch (payType) {
            case 1:
                zhifubaoIcon.setImageResource(R.mipmap.img_paytype_checked);
                break;
            case 2:
                wechatIcon.setImageResource(R.mipmap.img_paytype_checked);
                break;
            default:
                break;
        }
        (view.findViewById(R.id.rl_zhifubao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both marks are cleared before one is set, so only the chosen option looks
                // checked; payType and the main screen's label and icon are changed together.
                resetPayTypeIcons(zhifubaoIcon, wechatIcon);
                zhifubaoIcon.setImageResource(R.mipmap.img_paytype_checked);
                payTypeText.setText("支付宝支付");
                payTypeIcon.setImageResource(R.mipmap.img_paytype_alipay);
                payType = 1;
                popupWindow.dismiss();
            }
        });
        (view.findViewById(R.id.rl_wechat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPayTypeIcons(zhifubaoIcon, wechatIcon);
                wechatIcon.setImageResource(R.mipmap.img_paytype_checked);
                payTypeText.setText("微信支付");
                payType = 2;
                payTypeIcon.setImageResource(R.mipmap.img_paytype_wechat);
                popupWindow.dismiss();
            }
        });
        (view.findViewById(R.id.rl_detele)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Puts both popup options back to the unchecked image.
     */
    private void resetPayTypeIcons(ImageView zhifubaoIcon, ImageView wechatIcon) {
        zhifubaoIcon.setImageResource(R.mipmap.img_paytype_normal);
        wechatIcon.setImageResource(R.mipmap.img_paytype_normal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the subscription made in bindViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到充值完成事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshChongZhiEvent(ChongZhiEvent event) {
        // Runs on the main thread when ChongZhiTypeActivity starts, so this form leaves the back
        // stack once the result page is showing.
        finish();
    }
}
