/*
 * Receives the result of a WeChat payment and turns it into the next screen. The WeChat API object
 * built in initViews hands the launching intent to onResp, and onNewIntent does the same for any
 * later intent. onResp reads the order details packed into the payment's extData as a URI query
 * string and stores them in fields. A zero error code then triggers a server-side check of the
 * trade state through queryPayResult. Its callback reads those same fields to open either the
 * recharge screen or the completed-order screen. A failed request, an unsuccessful response or an
 * unpaid trade state is re-queried once, tracked by the retried flag.
 */
package groupbuy.dywl.com.myapplication.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.ThreadOrderFindBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailFinishEvent;
import groupbuy.dywl.com.myapplication.ui.activities.ChongZhiTypeActivity;
import groupbuy.dywl.com.myapplication.ui.activities.CompleteOrderActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付返回结果页
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
    /**
     * Built in initViews with the WECHAT_ID value from the app's meta-data and reused by
     * onNewIntent.
     */
    private IWXAPI wxApi;// IWXAPI 是第三方app和微信通信的openapi接口

    private RelativeLayout resultLayout;

    private String shopId;// 商家id
    /**
     * Passed on unchanged to the recharge screen when property is 3.
     */
    private String money;
    private int payType;// 支付类型
    private int property;// 属性  3：充值
    private String orderId;// 订单id
    private String outTradeNo;//商户交易单号
    /**
     * Never reset; once true, any further failed query shows 支付失败 instead of querying again.
     */
    private boolean retried = false;// 是否已经重新进行过付款结果查询(只进行一次)

    @Override
    protected int layoutResId() {
        return R.layout.pay_result;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initViews() {

        // handleIntent delivers the launching intent's WeChat request or response to onReq or
        // onResp on this activity.
        wxApi = WXAPIFactory.createWXAPI(this, PackageUtils.getMetaData(getApplicationContext()).getString("WECHAT_ID"));

            wxApi.handleIntent(getIntent(), this);

        resultLayout = (RelativeLayout) findViewById(R.id.rl_result);
        // Tapping the result area or the confirm button only closes this screen.
        resultLayout.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int positionTag, int q, int w) {
                finish();
            }
        });
        findViewById(R.id.tv_true).setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int positionTag, int q, int w) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent before the API object parses it, so both
        // refer to the latest payment result.
        setIntent(intent);
            wxApi.handleIntent(intent, this);

    }

    /**
     * WeChat requests are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {


    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.logErrorDefault("respBeta-->" + resp);

        // extData is read as a URI with a query, e.g.
        // ?shopId=1&money=9.9&type=2&property=3&orderId=7&out_trade_no=abc, so
        // Uri.getQueryParameter can pick each value out.
        String extData = ((PayResp) resp).extData;
        // Without extData none of the fields can be filled, so the response is dropped with a
        // message.
        if (TextUtils.isEmpty(extData)) {
            showMessage("数据异常");
            return;
        }

        Uri uri = Uri.parse(extData);
            // 支付结果处理
        shopId = uri.getQueryParameter("shopId");// 商家id
        money = uri.getQueryParameter("money");
        payType = Integer.parseInt(uri.getQueryParameter("type"));// 支付类型
        property = Integer.parseInt(uri.getQueryParameter("property"));// 属性  3：充值
        orderId = uri.getQueryParameter("orderId");// 订单id
        outTradeNo = uri.getQueryParameter("out_trade_no");//商户交易单号

        Logger.logErrorDefault("resp.errCode-->" + resp.errCode);
        Logger.logErrorDefault("property-->" + property);
        // Only errCode 0 asks the server for the trade state; every other code, including a user
        // cancel, is shown as a failure at once.
        switch (resp.errCode){
            case 0:
                queryPayResult();//查询支付结果
                break;
            default:
                showMessage("支付失败");
                break;
        }

    }

    /**
     * 查询支付结果
     */
    private void queryPayResult() {
        // The loading indicator switched on here is switched off in the callback's onFinish.
        setLoading(true);
        HttpParams params = new HttpParams();
        // The lookup is keyed by the merchant trade number parsed in onResp, always sent with type
        // 3.
        params.put("type",3);
        params.put("out_trade_no",outTradeNo);

        HttpRequestHelper.thirdOrderFind(params, new
                CustomHttpResponseCallback<ThreadOrderFindBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        // isSuccess checks the request itself; trade_state "SUCCESS" in the
                        // returned list object is what decides the payment went through.
                        if (isSuccess()) {
                            if ("SUCCESS".equals(((ThreadOrderFindBean)
                                    getResponseBean()).list.trade_state)) {

                                // property 3 opens the recharge screen with the amount and closes
                                // this one; any other value opens the completed order by orderId
                                // and posts OrderDetailFinishEvent to subscribers, leaving this
                                // activity open.
                                if(property == 3) {

                                    Intent intent = new Intent(getCurrentActivity(),
                                            ChongZhiTypeActivity.class);
                                    intent.putExtra("money", money);
                                    startActivity(intent);
                                    finish();
                                }else {

                                    Intent intent = new Intent(getCurrentActivity(),
                                            CompleteOrderActivity.class);
                                    intent.putExtra("intent_id", orderId);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new OrderDetailFinishEvent());
                                }
                            } else {
                                // A trade state other than SUCCESS is queried once more before the
                                // failure message is shown.
                                if (!retried) {//未重试过 (只进行一次重试查询)
                                    queryPayResult();
                                    retried = true;
                                } else {
                                    showMessage("支付失败");
                                }
                            }
                        }else {
                            if (!retried) {//未重试过 (只进行一次重试查询)
                                queryPayResult();
                                retried = true;
                            } else {
                                showMessage("支付失败");
                            }
                        }

                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        // A request error gets the same single re-query as an unsuccessful result.
                        if (!retried) {//未重试过 (只进行一次重试查询)
                            queryPayResult();
                            retried = true;
                        } else {
                            showMessage("支付失败");
                        }
                    }
                });
    }
}
