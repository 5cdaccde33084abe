/*
 * Receives the WeChat Pay result. The WeChat SDK hands the launching intent to onResp, which reads
 * the order details from the payment's extData query string and, on success, asks the server
 * whether the trade really went through. queryPayResult checks the trade state and, depending on
 * property, opens the recharge screen or the order completion screen. A failed request, an error
 * response or a non-SUCCESS state is queried once more before a failure message is shown. Taps on
 * the result layout or on the confirm view close the page.
 */
package dywl.com.groupbuy.beta.wxapi;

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
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.ThreadOrderFindBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailFinishEvent;
import groupbuy.dywl.com.myapplication.ui.activities.ChongZhiTypeActivity;
import groupbuy.dywl.com.myapplication.ui.activities.CompleteOrderActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页面，支付成功后向服务器查询订单状态（失败时重试一次）
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private RelativeLayout resultLayout;
	private String shopId;
	private String money;
	private int type;
	private int property;
	private String orderId;
	private String outTradeNo;
	/**
	 * Never reset, so at most one repeat query happens for the whole life of this activity, even
	 * across later onResp calls.
	 */
	private boolean retried = false;

	@Override
	protected boolean hasTitle() {
		return false;
	}

	@Override
	protected int layoutResId() {
		return R.layout.pay_result;
	}

	@Override
	protected void initViews() {
		// The app id comes from the WECHAT_ID manifest meta-data; handleIntent then parses the
		// WeChat intent and calls onResp on this handler.
		wxApi = WXAPIFactory.createWXAPI(this, PackageUtils.getMetaData
				(getApplicationContext()).getString("WECHAT_ID"));
		wxApi.handleIntent(getIntent(), this);
		resultLayout = (RelativeLayout) findViewById(R.id.rl_result);
		resultLayout.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
			@Override
			public void onClick(View v, int groupPosition, int childPosition, int type) {
				finish();
			}
		});
		findViewById(R.id.tv_true).setOnClickListener(
				new ViewTagUtils.OnTaggedClickListener() {
					@Override
					public void onClick(View v, int groupPosition, int childPosition, int type) {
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
		// setIntent keeps getIntent current for a reused instance before the new result is
		// dispatched.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override//微信发送的请求将回调到onReq方法
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Logger.logErrorDefault("respRelease-->"+baseResp);
		// Every response that reaches this activity is treated as a PayResp, since extData and
		// errCode are both read from it.
		PayResp resp = (PayResp) baseResp;
		String extData = resp.extData;
		// Without extData there is no trade number to query, so a data error is shown and nothing
		// else happens.
		if (TextUtils.isEmpty(extData)) {
			showMessage("数据异常");
			return;
		}
		// extData is read as a URI query string; for example
		// "order?shopId=12&money=9.90&type=1&property=3&orderId=88&out_trade_no=T1" yields
		// property 3 and outTradeNo "T1".
		Uri uri = Uri.parse(extData);
		shopId = uri.getQueryParameter("shopId");
		money = uri.getQueryParameter("money");
		// type and property must be present as integers; Integer.parseInt throws
		// NumberFormatException otherwise.
		type = Integer.parseInt(uri.getQueryParameter("type"));
		property = Integer.parseInt(uri.getQueryParameter("property"));
		orderId = uri.getQueryParameter("orderId");
		outTradeNo = uri.getQueryParameter("out_trade_no");
		Logger.logErrorDefault("resp.errCode-->"+resp.errCode);
		Logger.logErrorDefault("property-->"+property);
		// Only ERR_OK leads to the server query; a cancel and every other code show the failure
		// message directly.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				queryPayResult();
				break;
			default:
				showMessage("支付失败");
				break;
		}
	}

	private void queryPayResult(){
		setLoading(true);
		HttpParams params = new HttpParams();
		// The lookup is keyed by outTradeNo, so onResp must have filled it in before this runs.
		params.put("type", 3);
		params.put("out_trade_no", outTradeNo);
		HttpRequestHelper.thirdOrderFind(params, new CustomHttpResponseCallback<ThreadOrderFindBean>() {
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish clears the loading state for both the first query and the repeat query.
				setLoading(false);
			}

			@Override
			public void onSuccess() {
				if (isSuccess()){
					// Only an exact "SUCCESS" trade state counts as paid; any other state goes to
					// the single retry.
					if ("SUCCESS".equals(getResponseBean().list.trade_state)){
						// property 3 opens the recharge screen with money and closes this page;
						// any other value opens the order completion screen with orderId and posts
						// OrderDetailFinishEvent to subscribers, and this page stays open.
						if (property == 3){
							Intent intent = new Intent(getCurrentActivity(), ChongZhiTypeActivity.class);
							intent.putExtra("money",money);
							startActivity(intent);
							finish();
						}else{
							Intent intent = new Intent(getCurrentActivity(), CompleteOrderActivity.class);
							intent.putExtra("intent_id",orderId);
							startActivity(intent);
							EventBus.getDefault().post(new OrderDetailFinishEvent());
						}
					}else{
						if (!retried){
							// The flag is set right after the repeat is issued, so if that second
							// answer also fails, the failure message is shown instead of another
							// query.
							queryPayResult();
							retried = true;
						}else{
							showMessage("支付失败");
						}
					}
				}else{
					if (!retried){
						queryPayResult();
						retried = true;
					}else{
						showMessage("支付失败");
					}
				}
			}

			@Override
			public void onError(HttpRequestException e) {
				super.onError(e);
				if (!retried){
					queryPayResult();
					retried = true;
				}else{
					showMessage("支付失败");
				}
				
			}
		});
	}
}
