/*
 * Shows the logged-in user's merchant-certification review status and offers the matching next
 * step. loadAuditStatus posts the user id and token, parses the reply into sellerResult and shows
 * one of three view sets by its audit code; the update button later acts on that same stored code.
 * Code 0 shows the pending view and the button reloads the status, code 1 shows success and the
 * button launches a separate merchant app or offers a download prompt, and code 2 shows the
 * rejection note, posts a MeMessageEvent and lets the button open SellerActivity.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.HttpManager;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.JsonUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.SellerResultBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.MeMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Seller1Activity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout shenheLayout,
			successLayout,
			okLayout;
	private TextView resultText, updateButton;
	/**
	 * Taken from the stored logged-in user in initViews and sent with each status request; a
	 * stored user is needed here.
	 */
	private String userId, token;
	/**
	 * Null until a reply is parsed; while null, the update button does nothing.
	 */
	private SellerResultBean sellerResult;
	/**
	 * Package of the separate merchant app launched for audit code 1.
	 */
	private String packageName = "com.dywl.groupbuy";
	private String promptMessage = "您的手机未安装示例商城商家版,是否去下载?";

	@Override
	protected int layoutResId() {
		return R.layout.activity_seller1;
	}

	@Override
	protected void initViews() {
		setTitle(R.mipmap.app_back, "成为商家", "");
		shenheLayout = (RelativeLayout) findViewById(R.id.rl_shenhe);
		successLayout = (RelativeLayout) findViewById(R.id.rl_success);
		okLayout = (RelativeLayout) findViewById(R.id.rl_ok);
		resultText = (TextView) findViewById(R.id.tv_result);
		updateButton = (TextView) findViewById(R.id.tv_update);
		updateButton.setOnClickListener(this);
		userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
		token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
	}

	@Override
	protected void initData() {
		loadAuditStatus();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_update:
				// Only the stored audit code is checked here, not the reply's status; codes other
				// than 0, 1 and 2 do nothing.
				if (sellerResult != null && sellerResult.list.audit != null) {
					switch (sellerResult.list.audit) {
						case "0":
							loadAuditStatus();
							break;
						case "1":
							if (PackageUtils.isPackageInstalled(this, packageName)) {
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_LAUNCHER);
								// The target is the SplashActivity class under the other app's
								// package, set explicitly rather than resolved from the launcher
								// category.
								ComponentName logCat = new ComponentName(packageName, packageName + ".activitys.SplashActivity");
								intent.setComponent(logCat);
								startActivity(intent);
							} else {
								showDownloadDialog();
							}
							break;
						case "2":
							openActivity(SellerActivity.class);
							// This page is removed from the back stack once SellerActivity is
							// opened.
							finish();
							break;
					}
				}
				break;
		}
	}

	private void showDownloadDialog() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_exit, null);
		TextView tv = (TextView) contentView.findViewById(R.id.tv);
		tv.setText(promptMessage);
		final WPopupWindow mPopWindow = new WPopupWindow(contentView);

		mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

		contentView.findViewById(R.id.tv_true).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirming dismisses the popup and closes this page; no download starts here.
				mPopWindow.dismiss();
				finish();
			}
		});
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mPopWindow.dismiss();
			}
		});
	}

	// 获取当前用户的认证状态
	private void loadAuditStatus() {
		// 初始化请求参数
		HttpParams params = new HttpParams();

		params.put("userid", userId);
		params.put("token", token);

		setLoading(true);
		// The logged address masks the token.
		Logger.logErrorDefault("刷新商家审核结果url--->https://api.shop.example/apiv200/api/MerchantCertification/ceraudits/userid/" + userId + "/token/***");
		HttpManager.executePost(this, "https://api.shop.example/apiv200/api/MerchantCertification/ceraudits", params, new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				setLoading(false);
				Logger.logErrorDefault("s-->" + s);
				sellerResult = JsonUtils.fromJson(s, SellerResultBean.class);
				// Views change only when status is 1 and an audit code is present; any other reply
				// leaves the previous view set on screen.
				if (sellerResult != null && sellerResult.status == 1 && sellerResult.list.audit != null) {
					// 隐藏所有View
					hideStatusViews();
					switch (sellerResult.list.audit) {
						case "0":
							shenheLayout.setVisibility(View.VISIBLE);
							resultText.setVisibility(View.VISIBLE);
							updateButton.setText("刷新");
							break;

						case "1":
							successLayout.setVisibility(View.VISIBLE);
							okLayout.setVisibility(View.VISIBLE);
							updateButton.setText("去开店");
							break;

						case "2":
							successLayout.setVisibility(View.VISIBLE);
							resultText.setVisibility(View.VISIBLE);
							// The server's note is appended to the rejection text.
							resultText.setText("审核失败," + sellerResult.list.note);
							updateButton.setText("重新认证");
							// Posted only for a rejection, to whatever subscribes to
							// MeMessageEvent.
							EventBus.getDefault().post(new MeMessageEvent());
							break;
					}
				}
			}
		});
	}

	/**
	 * Sets every status view to GONE so each reply shows only its own set; updateButton stays
	 * visible and only its text changes.
	 */
	private void hideStatusViews() {
		shenheLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.GONE);
		okLayout.setVisibility(View.GONE);
		resultText.setVisibility(View.GONE);
	}

}
