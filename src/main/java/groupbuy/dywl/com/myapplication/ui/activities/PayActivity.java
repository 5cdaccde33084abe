/*
 * Runs the checkout screen for one order. initData reads amounts, shop, goods type and payment
 * property from the launching Intent, shows the price and available points, and asks the server
 * for fresh points and the pay-password flag. onClick sends the confirm button to one of three
 * paths: a six-digit password popup for balance or points payment, an Alipay order, or a WeChat
 * order. The Alipay and WeChat paths overwrite orderId with the server-created id, which later
 * success steps pass on. A successful payment posts order-refresh events on EventBus and finishes
 * the screen, and a PayCompleteMessageEvent also closes it. The cached logged-in user from
 * GreenDaoHelper supplies the user id, token, points and pay code for each request.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.json.JsonUtil;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.PayResult;
import groupbuy.dywl.com.myapplication.common.utils.PayPasswordPopup;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.AlipayBean;
import groupbuy.dywl.com.myapplication.model.bean.MyBean;
import groupbuy.dywl.com.myapplication.model.bean.PayBean;
import groupbuy.dywl.com.myapplication.model.bean.PayCodeBean;
import groupbuy.dywl.com.myapplication.model.bean.ThirdOrderAliPayBean;
import groupbuy.dywl.com.myapplication.model.bean.ThreadOrderFindBean;
import groupbuy.dywl.com.myapplication.model.bean.WaChatOrderBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailFinishEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailsEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderListEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.GridPasswordView;
import groupbuy.dywl.com.myapplication.ui.controls.NumKeyView;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseLoadDataActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult; any result under this code makes the screen report
     * result 1 and close.
     */
    private final static int REQUEST_PAY = 0x01;
    /**
     * Amount to pay, as text. It is formatted with StringUtils.setMoney for display and sent
     * unchanged as the price to the servers.
     */
    private String money;
    private String shopName;
    /**
     * Points cost, as text; an empty value counts as 0 in the affordability check in onClick.
     */
    private String score;
    /**
     * Set just before payByAlipay (1) or payByWechat (2); only the Alipay request passes this
     * field, while the WeChat request sends a literal 2.
     */
    private int payType;//支付类型：1,支付宝支付,2，微信支付
    /**
     * User's points, first parsed from the cached user and then replaced by loadUserAssets;
     * compared with score before any non-cash payment.
     */
    private long availableScore;
    /**
     * Also decides the price wording, which layouts are visible, and whether assets are reloaded
     * from the server.
     */
    private int goodsType;//商品类型，1现金，2积分，其它为现金+积分
    private String shopId;//店铺id
    /**
     * Starts as the Intent extra "intent_id" and is replaced by the server order id once an Alipay
     * or WeChat order is created.
     */
    private String orderId;//订单id
    private ViewGroup scoreLayout;
    private ViewGroup payTypeLayout;
    private TextView shopNameView;
    private RadioGroup payTypeGroup;
    /**
     * Rebuilt each time showPasswordDialog runs; onPause dismisses it if one exists.
     */
    private PayPasswordPopup passwordHelper; //支付密码弹框
    private TextView hintView; //拼团提示文字
    private String noMoney; //不参与优惠的金额
    private String orderNum; //订单单号
    private String allMoney; //订单总金额
    private String intentData;
    /**
     * Digits typed so far in the password popup, capped at six and replaced with an empty buffer
     * each time the popup opens.
     */
    private StringBuffer passwordBuffer;
    /**
     * 1 means plain payment; any other value takes the discount path. It picks payByBalance or
     * payByPreferential, is sent in the WeChat order and is forwarded as intent_type to
     * CompleteOrderActivity.
     */
    private int property = 1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        // Registering here lets onPayCompleteEvent receive PayCompleteMessageEvent and close the
        // screen.
        registerEventBus();
        setTitle(R.mipmap.app_back, "支付订单", "");
        scoreLayout = (ViewGroup) findView(R.id.layoutScore);
        payTypeLayout = (ViewGroup) findView(R.id.layoutPayType);
        payTypeGroup = (RadioGroup) findView(R.id.rgPayType);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        hintView = (TextView) getView(R.id.hint);
        // Only the confirm button is wired to onClick; the chosen pay type is read from the radio
        // group at click time, not tracked as it changes.
        findViewById(R.id.btnSure).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("intent_id"); //支付订单id
        orderNum = getIntent().getStringExtra("orderNum"); //支付单号
        money = getIntent().getStringExtra("money");
        allMoney = getIntent().getStringExtra("allMoney");
        intentData = getIntent().getStringExtra("intent_data");
        shopName = getIntent().getStringExtra("name");
        // A missing GOODS_TYPE extra defaults to 1, a cash-only order.
        goodsType = getIntent().getIntExtra("GOODS_TYPE", 1);
        score = getIntent().getStringExtra("SCORE");
        shopId = getIntent().getStringExtra("shopId");
        noMoney = getIntent().getStringExtra("noMoney"); //不参与优惠的金额
        // The group-buy hint shows only when a TUAN_ID extra exists; the balance and discount
        // payments forward the same extra to CompleteOrderActivity.
        if (getIntent().getStringExtra("TUAN_ID") != null) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        // Defaults to 1 when the extra is absent, which sends password payments to payByBalance.
        property = getIntent().getIntExtra("intent_type", 1); //1.普通支付  2.现金抵用券+普通支付的优惠支付接口
        shopNameView.setText(shopName);
        TextView priceText = (TextView) getView(R.id.tvPrice);
        TextView orderNumText = (TextView) getView(R.id.tvOrderNum); //订单编号
        if (TextUtils.isEmpty(orderNum)) {
            orderNumText.setVisibility(View.GONE);
        }
        orderNumText.setText("订单号:" + orderNum);
        // With goodsType 1 the text is "¥" plus setMoney(money, 2). With goodsType 2 and score
        // "300" it is "300积分". Any other type joins both, as "¥…+300积分".
        priceText.setText(goodsType == 1 ? "¥" + StringUtils.setMoney(money, 2) : (goodsType == 2 ? score + "积分" : "¥" + StringUtils.setMoney(money, 2) + "+" + score + "积分"));
        // The points row is hidden for cash-only orders. The pay-type choice is hidden for
        // points-only orders, because those go straight to the password popup in onClick.
        scoreLayout.setVisibility(goodsType == 1 ? View.GONE : View.VISIBLE);
        payTypeLayout.setVisibility(goodsType == 2 ? View.GONE : View.VISIBLE);
        // The cached points are shown at once; an empty value becomes "0" so Long.parseLong gets a
        // digit string.
        String integral = GreenDaoHelper.getInstance().getCurrentLoginedUser().getIntegral();
        setText(R.id.tvScoreAvailable, TextUtils.isEmpty(integral) ? "0" : integral);
        availableScore = Long.parseLong(TextUtils.isEmpty(integral) ? "0" : integral);
        // Only orders that involve points refresh the user's assets from the server.
        if (goodsType != 1) {
            loadUserAssets();
        }
        // Runs for every goods type; its success callback is where loadCompleted is called for
        // this screen.
        checkPayCode();
    }

    //验证是否设置支付密码
    private void checkPayCode() {
        // Sends the user id and token. A success with a non-empty pay_code is stored on the cached
        // user and saved, so onClick's pay-code check sees the server value. An empty pay_code
        // leaves the cached value as it was, and a failed response is handed to loadEmpty.
        HttpParams params = new HttpParams();
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        HttpRequestHelper.validatePaycode(params, new CustomHttpResponseCallback<PayCodeBean>() {
            @Override
            public void onSuccess() {
                loadCompleted();
                if (isSuccess()) {
                    if (!TextUtils.isEmpty(getResponseBean().pay_code)) {
                        GreenDaoHelper.getInstance().getCurrentLoginedUser().setPay_code(getResponseBean().pay_code);
                        GreenDaoHelper.getInstance().saveUser();
                    }
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    /**
     * Refreshes the points balance. A non-empty integral is always written to the cached user, but
     * the label and availableScore change only while the activity is not finishing. Failed
     * responses are ignored without a message.
     */
    private void loadUserAssets() {
        HttpRequestHelper.getUserAssets(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), new CustomHttpResponseCallback<MyBean>() {
            @Override
            public void onSuccess() {
                if (!isSuccess()) return;
                if (!TextUtils.isEmpty(getResponseBean().list.integral)) {
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setIntegral(getResponseBean().list.integral);
                    GreenDaoHelper.getInstance().saveUser();
                    if (!isFinishing()) {
                        setText(R.id.tvScoreAvailable, TextUtils.isEmpty(getResponseBean().list.integral) ? "0" : getResponseBean().list.integral);
                        availableScore = Long.parseLong(TextUtils.isEmpty(getResponseBean().list.integral) ? "0" : getResponseBean().list.integral);
                    }
                }
            }
        });
    }

    /**
     * Confirmation before leaving through the title's back arrow. The first button ("继续支付") has a
     * null listener; only the second, "确认离开", finishes the activity.
     */
    @Override
    public void onLeftClick(View v) {
        CommonUnforcedInteractivePopup exitDialog = new CommonUnforcedInteractivePopup(this);
        exitDialog.setContent("确认放弃支付?\n您还有未支付的订单未处理");
        exitDialog.setButtons(new String[]{"继续支付", "确认离开"},
                new BasePopup.OnClickListener[]{null, new BasePopup.OnClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }});
        exitDialog.show();
    }

    /**
     * Same confirmation for the system back key. super.onBackPressed is not called, so back leaves
     * only through the dialog's second button.
     */
    @Override
    public void onBackPressed() {
        CommonUnforcedInteractivePopup exitDialog = new CommonUnforcedInteractivePopup(this);
        exitDialog.setContent("确认放弃支付?\n您还有未支付的订单未处理");
        exitDialog.setButtons(new String[]{"继续支付", "确认离开"},
                new BasePopup.OnClickListener[]{null, new BasePopup.OnClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }});
        exitDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure:
                // Cash-only orders skip the points check. For example, goodsType 3 with score
                // "200" and availableScore 150 fails (150 < 200) and shows the combined error
                // text; an empty score counts as 0 and always passes.
                if (goodsType == 1 || availableScore >= Long.parseLong(TextUtils.isEmpty(score) ? "0" : score)) {
                    // Points-only orders skip the radio group. They need a pay code that is
                    // non-empty and not "0"; otherwise the user is sent to PaySetActivity with a
                    // toast. The return stops the code from reaching the pay-type switch.
                    if (goodsType == 2) { //积分支付  验证积分支付密码
                        if (!TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code()) && !GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code().equals("0")) {
                            showPasswordDialog();
                        } else {
                            startActivity(new Intent(PayActivity.this, PaySetActivity.class));
                            ToastUtils.showToast(this, "您未设置支付密码");
                        }
                        return;
                    }
                    // For cash and mixed orders the checked radio button picks the path. If no
                    // button is checked, getCheckedRadioButtonId returns -1, no case matches and
                    // nothing happens.
                    switch (payTypeGroup.getCheckedRadioButtonId()) {
                        case R.id.payByBalance:
                            // The balance path uses the same pay-code check as points payment
                            // before showing the password popup.
                            if (!TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code()) && !GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code().equals("0")) {
                                showPasswordDialog();
                            } else {
                                startActivity(new Intent(PayActivity.this, PaySetActivity.class));
                                ToastUtils.showToast(this, "您未设置支付密码");
                            }
                            break;
                        case R.id.payByAli:
                            payType = 1;
                            payByAlipay();
                            break;
                        case R.id.payByWechat:
                            payType = 2;
                            payByWechat();
                            break;
                        case R.id.payByUnion:
                            showMessage("请您耐心等待，该功能正在赶来的路上，谢谢您的支持");
                            break;
                    }
                } else {
                    showMessage(getString(R.string.tip_payError) + "," + getString(R.string.tip_scoreScarcity));
                }
                break;
        }
    }

    /**
     * 微信支付
     */
    private void payByWechat() {
        // The WECHAT_ID value from the app's manifest meta-data is the app id for the IWXAPI
        // instance used to send the request once the server order exists.
        IWXAPI api = WXAPIFactory.createWXAPI(this, PackageUtils.getMetaData(getApplicationContext()).getString("WECHAT_ID"));
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        // A missing order id is sent as "0", and total_price falls back to money when allMoney is
        // empty: money "50" with no allMoney sends total_price "50". An empty noMoney is sent as
        // "0".
        params.put("id", TextUtils.isEmpty(this.orderId) ? "0" : this.orderId);
        params.put("type", 2);
        params.put("property", property);
        params.put("shop_id", shopId);
        params.put("no_special_price", TextUtils.isEmpty(noMoney) ? "0" : noMoney);
        params.put("price", money);
        params.put("total_price", TextUtils.isEmpty(allMoney) ? money : allMoney);
        HttpRequestHelper.createWechatOrder(params, new CustomHttpResponseCallback<WaChatOrderBean>() {
            @Override
            public void onFinish() {
                // Clears the loading indicator whether the request succeeded or failed.
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // Replaces orderId with the id the server created, which then goes into
                    // extData below.
                    orderId = getResponseBean().list.order_id; //商家下单生成的订单号
                    String out_trade_no = getResponseBean().list.out_trade_no;
                    // Each PayReq field is copied from the server response; packageX supplies the
                    // package value.
                    PayReq payReq = new PayReq();
                    payReq.appId = getResponseBean().list.appid;
                    payReq.partnerId = getResponseBean().list.partnerid;
                    payReq.prepayId = getResponseBean().list.prepayid;
                    payReq.nonceStr = getResponseBean().list.noncestr;
                    payReq.timeStamp = getResponseBean().list.timestamp;
                    payReq.packageValue = getResponseBean().list.packageX;
                    payReq.sign = getResponseBean().list.sign;
                    // extData carries a notify address whose query string holds shopId, money,
                    // out_trade_no, orderId, property and the partner id, built from the values
                    // current at this point.
                    payReq.extData = "https://api.payments.example/apiv200/pay/pay_notify?shopId=" + shopId + "&money=" + money + "&out_trade_no=" + out_trade_no + "&type=2&orderId=" + orderId + "&property=" + property + "&partnerid=" + payReq.partnerId;
                    // No payment result is handled here. The screen closes only through a later
                    // PayCompleteMessageEvent or a user action.
                    api.sendReq(payReq);
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay() {
        setLoading(true);
        // The parameters are positional: payType (1 from onClick), orderId, property, money,
        // noMoney, allMoney and shopId. The response's list field is the order string handed to
        // the Alipay SDK.
        HttpRequestHelper.thirdOrder(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken()
                , payType, orderId, property, money, noMoney, allMoney, shopId, new CustomHttpResponseCallback<ThirdOrderAliPayBean>() {

                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            String orderInfo = getResponseBean().list; //订单信息,商家下单生成
                            // Keeps the server order id so the success step in handler passes it
                            // to CompleteOrderActivity.
                            orderId = getResponseBean().order_id; //商家下单生成的订单号
                            startAlipayPay(orderInfo);
                        } else {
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
     * 启动支付宝支付
     */
    private void startAlipayPay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread. Its
        // result map goes to handler with what = 1, so all UI work happens on the main thread.
        Logger.logErrorDefault("orderInfo-->" + orderInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getCurrentActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The message carries the raw result map, which handler wraps in PayResult.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built, so it is bound
     * to the main thread's looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultInfo();
                    String resultStatus = payResult.getResultStatus();
                    Logger.logErrorDefault("resultInfo-->" + resultInfo);
                    Logger.logErrorDefault("resultStatus-->" + resultStatus);
                    // Only status "9000" goes on to the server check; any other status shows
                    // "支付失败" without querying the server. Even after "9000", success is shown only
                    // once thirdOrderFind confirms the trade.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            // resultInfo is JSON; the out_trade_no inside
                            // alipay_trade_app_pay_response is the key for the server lookup.
                            AlipayBean result = JsonUtil.convertJsonToObject(resultInfo, AlipayBean.class);
                            if (result != null) {
                                setLoading(true);
                                String out_trade_no = result.alipay_trade_app_pay_response.out_trade_no;

                                HttpParams params = new HttpParams();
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
                                        // On confirmation, CompleteOrderActivity gets property and
                                        // the server order id set in payByAlipay, three refresh
                                        // events go out and the screen finishes.
                                        if (isSuccess()) {
                                            showMessage("支付成功");
                                            Intent i = new Intent(PayActivity.this, CompleteOrderActivity.class);
                                            i.putExtra("intent_type", property);
                                            i.putExtra("intent_id", orderId);
                                            startActivity(i);
                                            EventBus.getDefault().post(new OrderDetailsEvent());
                                            EventBus.getDefault().post(new OrderListEvent());
                                            EventBus.getDefault().post(new OrderDetailFinishEvent());
                                            finish();
                                        } else {
                                            showMessage(getResponseBean().getMsg());
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // A parse error, or any other exception while the check is set up,
                            // shows "支付异常" and clears a loading state that may have been set just
                            // before.
                            e.printStackTrace();
                            showMessage("支付异常");
                            setLoading(false);
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        showMessage("支付失败");
                    }
                }
                break;
            }
        }
    };

    /**
     * 调起支付密码弹框
     */
    private void showPasswordDialog() {
        // A fresh buffer per popup keeps digits from an earlier, dismissed popup out of the new
        // attempt.
        passwordBuffer = new StringBuffer();
        passwordHelper = new PayPasswordPopup(this);
        // For a mixed order with score "100" and money "20", the title is "100积分 + " followed by
        // setMoney("20", 2) and "元".
        String title = goodsType == 1 ? "¥" + StringUtils.setMoney(money, 2) : (goodsType == 2 ? score + "积分" : score + "积分 + " + StringUtils.setMoney(money, 2) + "元");
        final GridPasswordView gridPasswordView = passwordHelper.showPayPassword(title);
        passwordHelper.showKeyboard().setOnKeyPressListener(new NumKeyView.OnKeyPressListener() { //设置点击事件监听,如果插入的值小于设置密码位数就能再接着输入，直到输入6位后输出结果
            @Override
            public void onInertKey(String number) {
                // Keys after the sixth are ignored. When the length reaches exactly 6, the popup
                // is dismissed and a single payment request is sent with the six digits;
                // points-only orders also take this route.
                if (passwordBuffer.length() < 6) {
                    passwordBuffer.append(number);
                    gridPasswordView.setPassword(String.valueOf(passwordBuffer));
                    if (passwordBuffer.length() == 6) {
                        passwordHelper.dismissPayPassword();
                        if (property == 1) {
                            payByBalance(String.valueOf(passwordBuffer));
                        } else {
                            payByPreferential(String.valueOf(passwordBuffer));
                        }

                    }
                }
            }

            @Override
            public void onDeleteKey() {
                int length = passwordBuffer.length();
                if (length > 0) {
                    // Deleting rebuilds the buffer without its last character, so "1234" becomes
                    // "123". An empty buffer ignores the key.
                    passwordBuffer = new StringBuffer(passwordBuffer.substring(0, --length)); //删除最后一位字符
                    gridPasswordView.setPassword(String.valueOf(passwordBuffer));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // passwordHelper stays null until the first popup, hence the check. Dismissing on pause
        // keeps the popup from staying open after the screen loses focus.
        if (passwordHelper != null) {
            passwordHelper.dismissPayPassword();
        }
    }

    /**
     * 余额支付
     */
    private void payByBalance(String password) {
        // Pays the existing orderId with the typed password; onPreExecute shows the loading
        // indicator and onFinish clears it.
        HttpRequestHelper.orderPay(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken()
                , orderId, password, new CustomHttpResponseCallback<BaseResponseBean>() {
                    @Override
                    public void onPreExecute() {
                        setLoading(true);
                    }

                    @Override
                    public void onFinish() {
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            ToastUtils.showToast(PayActivity.this, "恭喜您支付成功");
                            Intent i = new Intent(PayActivity.this, CompleteOrderActivity.class);
                            // The time extra is in whole seconds as text: 1234567 ms becomes
                            // "1234".
                            long curTime = System.currentTimeMillis();
                            i.putExtra("intent_id", orderId);
                            i.putExtra("intent_type", property);
                            i.putExtra("time", curTime / 1000 + "");
                            i.putExtra("TUAN_ID", getIntent().getStringExtra("TUAN_ID"));
                            startActivity(i);
                            EventBus.getDefault().post(new OrderDetailsEvent());
                            EventBus.getDefault().post(new OrderListEvent());
                            EventBus.getDefault().post(new OrderDetailFinishEvent());
                            finish();
                        } else if ("1002".equals(getResponseBean().getStatus())) {
                            showFailPopup(1);
                        } else if ("1003".equals(getResponseBean().getStatus())) {
                            showFailPopup(2);
                        } else {
                            showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        // Network-level failures show tip_requestError, which differs from the
                        // tip_responseError used for empty server messages.
                        showMessage(R.string.tip_requestError);
                    }
                });
    }

    /**
     * 现金抵用券+其它支付
     */
    private void payByPreferential(String password) {
        // Sends no orderId. The server creates the order from the amounts, password and shopId,
        // and its list.order_id is what CompleteOrderActivity receives.
        HttpRequestHelper.PreferentialPay(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken()
                , money, noMoney, allMoney, password, shopId, new CustomHttpResponseCallback<PayBean>() {
                    @Override
                    public void onPreExecute() {
                        setLoading(true);
                    }

                    @Override
                    public void onFinish() {
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            ToastUtils.showToast(PayActivity.this, "恭喜您支付成功");
                            Intent i = new Intent(PayActivity.this, CompleteOrderActivity.class);
                            long curTime = System.currentTimeMillis();
                            i.putExtra("intent_type", property);
                            i.putExtra("intent_id", getResponseBean().list.order_id);
                            i.putExtra("time", curTime / 1000 + "");
                            i.putExtra("TUAN_ID", getIntent().getStringExtra("TUAN_ID"));
                            startActivity(i);
                            // Only OrderDetailsEvent and OrderListEvent are posted here, while
                            // payByBalance also posts OrderDetailFinishEvent.
                            EventBus.getDefault().post(new OrderDetailsEvent());
                            EventBus.getDefault().post(new OrderListEvent());
                            finish();
                        } else if ("1002".equals(getResponseBean().getStatus())) {
                            // Uses the same status mapping as payByBalance: "1002" for the
                            // password popup, "1003" for the top-up popup.
                            showFailPopup(1);
                        } else if ("1003".equals(getResponseBean().getStatus())) {
                            showFailPopup(2);
                        } else {
                            showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        showMessage(R.string.tip_requestError);
                    }
                });
    }

    /**
     * 支付失败弹框
     */
    private void showFailPopup(final int failType) {
        // The popup is shown centered before its texts are set. failType 1 and 2 pick the wording;
        // any other value keeps the layout's own text.
        View view = LayoutInflater.from(this).inflate(R.layout.popuw_fail, null);
        final WPopupWindow popupWindow = new WPopupWindow(view);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView forget = (TextView) view.findViewById(R.id.tv_forget);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        //1002 密码错误 1003 余额不足
        switch (failType) {
            case 1:
                textView.setText("密码错误");
                forget.setText("忘记密码");
                break;
            case 2:
                forget.setText("点击充值");
                textView.setText("余额不足,请前往充值");
                break;
        }
        // Cancel only dismisses the popup and leaves this screen as it was.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button opens ChangePayPwd2Activity for type 1 or ChongZhiActivity for
                // type 2, then dismisses the popup in either case.
                switch (failType) {
                    case 1:
                        Intent intent = new Intent(PayActivity.this, ChangePayPwd2Activity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(PayActivity.this, ChongZhiActivity.class);
                        startActivity(intent1);
                        break;
                }
                popupWindow.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result under REQUEST_PAY, whatever its resultCode, reports result 1 to the caller
        // and closes this screen.
        switch (requestCode) {
            case REQUEST_PAY:
                setResult(1, new Intent());
                finish();
                break;
        }
    }

    /**
     * MAIN thread mode makes finish run on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCompleteEvent(PayCompleteMessageEvent event) {
        finish();
    }

}
