/*
 * Hosts a WebView page, taking its address and title from the launching intent or from a numeric
 * page type, and connects the page to native features. Every link the page follows is intercepted:
 * tel: links go through a call-permission check to the dialer, and http(s) links are offered to
 * the PayTask H5 interceptor or else reloaded with a Referer header. File-chooser requests and the
 * JavaScript methods exposed as "ttp" both go through the camera-permission check to a one-image
 * picker. The picked image then goes either to the pending WebView callback or to the page's
 * get_post function. The chooser callbacks and the number to dial are fields that persist across
 * the permission and activity round-trips.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.wuwang.imagechooser.EntryActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.PhotoUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseLoadDataActivity {

	private static final int TYPE_DEFAULT = 2;
	private WebView webView;
	private String url;
	private String phoneNumber;
	/**
	 * Filled from the picker's "ic_final_img" list; only the first entry is ever used. It is
	 * created in initData, so it is null until that runs.
	 */
	private List<String> selectedImages;
	private int pageType;
	private String pageTitle;
	private boolean pageLoaded;


	@Override
	protected int layoutResId() {
		return R.layout.activity_web;
	}

	@Override
	protected boolean onBackClick() {
		boolean result;
		if (null != webView && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onBackClick();
		}
		return result;
	}

	@Override
	protected void initViews() {
		setTitle(R.mipmap.app_back, "", "");
		// A missing "intent_type" defaults to 1, which matches no case in loadPageByType. The page
		// then loads the generic "system/html/type/1" address built in initWebView.
		pageType = getIntent().getIntExtra("intent_type", 1);
		pageTitle = getIntent().getStringExtra("intent_data");
		url = getIntent().getStringExtra("intent_url");
		// A title passed in the intent skips loadPageByType entirely, so any address supplied via
		// "intent_url" (or null) is used unchanged.
		if (!TextUtils.isEmpty(pageTitle)) {
			setTitle(pageTitle);
		} else {
			loadPageByType(pageType);
		}
		// Must run after loadPageByType, because initWebView falls back to the type-based address
		// only when url is still null after that call.
		initWebView();

	}


	@Override
	protected void initData() {
		selectedImages = new ArrayList<>();
		// Relies on initWebView having already assigned webView; reload repeats whatever page is
		// current.
		webView.reload();
		webView.setWebChromeClient(new WebChromeClient() {

			protected void onOpenFileChooserLegacy(ValueCallback<Uri> uploadMsg, String acceptType) {
				uploadCallback = uploadMsg;
				pickPhotoWithPermission();
			}

			// The chooser is always handled here (returns true). Any earlier callback that is
			// still pending is first answered with null, so the WebView is not left waiting on it
			// when a new one replaces it.
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				if (WebActivity.this.filePathCallback != null) {
					WebActivity.this.filePathCallback.onReceiveValue(null);
					WebActivity.this.filePathCallback = null;
				}
				WebActivity.this.filePathCallback = filePathCallback;
				pickPhotoWithPermission();
				return true;
			}

			protected void onOpenFileChooserAccept(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				uploadCallback = uploadMsg;
				pickPhotoWithPermission();
			}

			protected void onOpenFileChooserSimple(ValueCallback<Uri> uploadMsg) {
				uploadCallback = uploadMsg;
				pickPhotoWithPermission();
			}
		});
	}

	private void launchImagePicker() {
		Intent intent = new Intent(this, EntryActivity.class);
		// Limits the picker to one image, matching onActivityResult, which reads only index 0.
		// Request code 1 is the code onActivityResult switches on.
		intent.putExtra("ic_final_max_pic", 1);
		startActivityForResult(intent, 1);
	}

	private void pickPhotoWithPermission() {
		// With the camera permission held, the picker opens only if SystemUtils reports a camera;
		// otherwise a message is shown. Without the permission, request code 3 is sent, and case 3
		// of onRequestPermissionsResult resumes the flow.
		if (hasPermission(Manifest.permission.CAMERA)) {
			boolean havaCamera = SystemUtils.isCameraAvailable();
			if (havaCamera) {
				launchImagePicker();
			} else {
				showMessage(getString(R.string.cameraPermission));
			}
		} else {
			requestPermission(3, Manifest.permission.CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			/**
			 * 相机权限回调
			 */
			case 3:
				// An empty grantResults array (request interrupted) is treated the same as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Logger.logErrorDefault("相机回调");
					launchImagePicker();
				} else {
					ToastUtils.showToast(this, "尚未开通相机权限");
				}
				break;
			case 6:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Logger.logErrorDefault("电话回调");
					// Uses the number saved by shouldOverrideUrlLoading before the permission
					// dialog appeared.
					dialPhone();
				} else {
					ToastUtils.showToast(this, "尚未开启电话权限");
				}
				break;

		}
	}

	/**
	 * 相机和相册回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File file;
		// Routes a picker result with no pending WebView callback to the RESULT_OK branch, which
		// pushes the photo into the page via get_post. Every other result switches on its request
		// code. Example: requestCode 1, RESULT_OK, data present, filePathCallback set gives switch
		// value 1, and the Uri goes back to the chooser.
		switch (requestCode == 1 && resultCode == RESULT_OK && data != null && uploadCallback == null && filePathCallback == null ? RESULT_OK : requestCode) {
			case RESULT_OK:
				selectedImages.clear();
				// addAll throws if the picker returned no "ic_final_img" list, since addAll does
				// not accept a null collection.
				selectedImages.addAll(data.getStringArrayListExtra("ic_final_img"));
				file = null;
				if (selectedImages != null && selectedImages.size() > 0) {
					file = new File(selectedImages.get(0));
				} else {
					break;
				}
				try {
					// If PhotoUtils.revitionImageSize throws IOException, the original unprocessed
					// file is sent instead.
					String imagePath = PhotoUtils.revitionImageSize(file.getPath(), getCurrentActivity());
					file = new File(imagePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				sendPhotoToPage(file);
				break;
			case 1:
				// A cancelled pick (null data) still answers filePathCallback with null so the
				// WebView can open the chooser again. uploadCallback is left as it is on this
				// path.
				if (data == null || (uploadCallback == null && filePathCallback == null)) {
					if (filePathCallback != null) {
						filePathCallback.onReceiveValue(null);
						filePathCallback = null;
					}
					return;
				}
				ArrayList<String> imageLists = data.getStringArrayListExtra("ic_final_img");
				File imageFile = new File(imageLists.get(0));
				Uri uri = Uri.fromFile(imageFile);
				// Each callback is cleared after it is answered, so a later result cannot reach a
				// chooser request that is already finished.
				if (uploadCallback != null) {
					uploadCallback.onReceiveValue(uri);
					uploadCallback = null;
				}
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(new Uri[]{uri});
					filePathCallback = null;
				}
				break;
		}
	}

	private void sendPhotoToPage(File file) {
		// JSONObject.quote wraps the path in quotes and escapes it, so a quote or backslash in the
		// path cannot break the injected JavaScript call.
		webView.loadUrl("javascript:get_post(" + JSONObject.quote(file.getPath()) + ")");
	}

	@JavascriptInterface
	public void goToChatActivity(final String json) {
		// JavaScript bridge calls arrive off the UI thread, so the session or login navigation is
		// posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.logErrorDefault("json-->" + json);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(json);
					if (!jsonObject.isNull("kefu")) {
						String chatSession = (String) jsonObject.get("kefu");
						boolean isLogin;
						// No stored user counts as logged out, the same as a user whose isLogin
						// flag is false.
						isLogin = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? false : GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
						if (isLogin) {
							//跳转聊天界面
							NimUIKit.startP2PSession(getContext(), chatSession);
						} else {
							//未登录
							Intent intent = new Intent(getCurrentActivity(), LoginByPwdActivity.class);
							showMessage(getString(R.string.tip_unlogin));
							startActivity(intent);
						}
					} else {
						// A JSON object with a null or missing "kefu" key gets the busy message.
						// Malformed JSON is only logged through the catch below.
						showMessage("客服繁忙，请稍后再试！");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initWebView() {
		webView = findViewById(R.id.webView);
		//支持 Js 的 web 页面
		webView.getSettings().setJavaScriptEnabled(true);
		//支持 DOM storage API
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Exposes this activity's @JavascriptInterface methods (goToChatActivity, canBack,
		// uploadPhoto) to page scripts as window.ttp.
		webView.addJavascriptInterface(this, "ttp");
		WebSettings webSettings = webView.getSettings();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		// Runs after the "utf-8" call above, so "gb2312" is the default encoding that stays in
		// effect.
		webSettings.setDefaultTextEncodingName("gb2312");
		if (null == url) {
			// Reached when the intent had no address and loadPageByType did not set one. Example:
			// type 3 gives ".../system/html/type/3".
			url = "https://api.sample-mall.example/apiv200/" + "system/html/type/" + pageType;
		}
		webView.setWebViewClient(new WebViewClient() {
			private boolean loadFailed;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "tel:" is four characters, so "tel:123" stores "123". Dialing waits for the
				// CALL_PHONE permission check.
				if (url.startsWith("tel:")) {
					phoneNumber = url.substring(4);
					requestCallPermission();
				} else {
					Logger.logErrorDefault("alipayurl: " + url);
					// Any scheme other than tel: or one starting with "http" is dropped, because
					// the method always returns true and the WebView never navigates on its own.
					if (url.startsWith("http") || url.startsWith("https")) {
						PayTask task = new PayTask(getCurrentActivity());
						// The pay result can arrive off the UI thread, so both reactions below are
						// posted with runOnUiThread. A non-empty return URL is loaded. Result code
						// "6001" with no return URL steps back in history.
						boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
							@Override
							public void onPayResult(final H5PayResultModel result) {
								// 支付结果返回
								final String url = result.getReturnUrl();
								// 支付结果码
								String code = result.getResultCode();
								if (!TextUtils.isEmpty(url)) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											//  处理交易完成后的返回事件
											view.loadUrl(url);
										}
									});
								} else if ("6001".equals(code)) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (webView != null && webView.canGoBack()) {
												webView.goBack();
											}
										}
									});
								}
							}
						});
						if (isIntercepted) {
							return true;
						} else {
							Map<String, String> extraHeaders = new HashMap<>();
							extraHeaders.put("Referer", "https://shop.sample-mall.example");
							// A link the pay interceptor does not take is loaded manually, so the
							// Referer header is attached to every ordinary navigation.
							view.loadUrl(url, extraHeaders);
						}
					}
				}
				return true;
			}


			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Only records the failure; onPageFinished reports it and resets the flag, so one
				// failed load does not mark later loads as failed.
				loadFailed = true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling makes any page with a certificate error fail to load instead of
				// proceeding.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (!pageLoaded) {
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every load to hide the first element with class "service-head", if
				// present.
				view.loadUrl("javascript:document.getElementsByClassName('service-head')[0].style.display = 'none'");
				if (pageLoaded) {
					pageLoaded = true;
				}
				if (loadFailed) {
					loadError();
					loadFailed = false;
				} else {
					loadCompleted();
					// The document's own title is shown only when no title came from the intent or
					// loadPageByType.
					if (TextUtils.isEmpty(pageTitle)) {
						setTitle(view.getTitle());
					}
				}
			}
		});
		Logger.logErrorDefault("url--->" + url);
		webView.loadUrl(url);
	}

	/**
	 * 根据类型设置页面标题和地址
	 */
	private void loadPageByType(int pageType) {
		// A logged-out user yields empty id and token, so the user-specific paths get empty
		// segments, e.g. "/userid//token/". Case 24 is the only type that switches to a path
		// without them.
		String userId = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
		String token = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
		// Types without a url assignment leave url untouched, so initWebView later builds the
		// generic type address. Case 17 sets that same address explicitly.
		switch (pageType) {
			case 3:
				pageTitle = "积分规则";
				setTitle("积分规则");
				break;
			case 4:
				pageTitle = "注册协议";
				setTitle("注册协议");
				break;
			case 5:
				pageTitle = "付款协议";
				setTitle("付款协议");
				break;
			case 6:
				pageTitle = "付款协议";
				setTitle("付款协议");
				break;
			case 7:
				pageTitle = "代理商协议";
				setTitle("代理商协议");
				break;
			case 8:
				pageTitle = "收益详情";
				setTitle("收益详情");
				break;
			case 9:
				pageTitle = "优惠说明";
				setTitle("优惠说明");
				break;
			case 10:
				pageTitle = "余额详情";
				setTitle("余额详情");
				break;
			case 11:
				pageTitle = "基金详情";
				setTitle("基金详情");
				break;
			case 13:
				pageTitle = "积分兑换规则";
				setTitle("积分兑换规则");
				break;
			case 16:
				pageTitle = "充值协议";
				setTitle("充值协议");
				break;
			case 17:
				url = "https://api.sample-mall.example/apiv200/" + "system/html/type/" + pageType;
				pageTitle = "团利财富值";
				setTitle("团利财富值");
				break;
			case 18:
				pageTitle = "创客协议";
				setTitle("创客协议");
				break;
			case 19:
				url = "https://api.sample-mall.example/apiv200/" + "system/html/userid/" + userId + "/token/" + token + "/type/" + pageType;
				break;
			case 20:
				url = "https://api.sample-mall.example/apiv200/web/" + "currency/viewname/earnings3/userid/" + userId + "/token/" + token;
				pageTitle = "产品管理收益";
				setTitle("产品管理收益");
				break;
			case 21:
				url = "https://api.sample-mall.example/apiv200/web/" + "currency/viewname/earnings4/userid/" + userId + "/token/" + token;
				pageTitle = "会员管理收益";
				setTitle("会员管理收益");
				break;
			case 23:
				url = "https://api.sample-mall.example/apiv200/web/" + "currency/viewname/earnings1/userid/" + userId + "/token/" + token;
				pageTitle = "创客管理收益";
				setTitle("创客管理收益");
				break;
			case 24:
				if (!TextUtils.isEmpty(userId)) {
					url = "https://api.sample-mall.example/apiv200/web/" + "question/userid/" + userId + "/token/" + token;
				} else {
					url = "https://api.sample-mall.example/apiv200/web/" + "question";
				}

				break;
			case 25:
				url = "https://api.sample-mall.example/apiv200/web/" + "currency/viewname/autonym/userid/" + userId + "/token/" + token + "/type/" + 1;
				break;
			case 28:
				url = "https://api.sample-mall.example/apiv200/web/" + "currency_not/viewname/waterDroplets";
				break;
			case 30:
				url = "https://api.sample-mall.example/apiv200/web/" + "currency/viewname/earnings7/userid/" + userId + "/token/" + token;
				pageTitle = "优品奖励";
				setTitle("优品奖励");
				break;
			case 31:
				url = "https://api.sample-mall.example/apiv200/web/" + "currency/viewname/earnings6/userid/" + userId + "/token/" + token;
				pageTitle = "乐享奖励";
				setTitle("乐享奖励");
				break;

			case 122:
				url = "https://api.sample-mall.example/apiv200/web/" + "currency/viewname/earnings2/userid/" + userId + "/token/" + token;
				pageTitle = "区域管理收益";
				setTitle("区域管理收益");
				break;
			case 303:
				url = "https://api.sample-mall.example/apiv200/web/" + "currency/viewname/earning/userid/" + userId + "/token/" + token;
				break;
			case 900:
				url = "https://api.sample-mall.example/apiv230/web/" + "currency_not/viewname/activityOff";
				break;
			case 1001:
				url = "https://shop.sample-mall.example/mobile" + "?userid=" + userId + "&token=" + token + "&type=1";
				// Type 1001 hides the native title bar as well as setting the address.
				title.setInVisibility();
				break;
		}

	}

	/**
	 * 请求权限
	 */
	private void requestCallPermission() {
		if (hasPermission(Manifest.permission.CALL_PHONE)) {
			dialPhone();
		} else {
			requestPermission(6, Manifest.permission.CALL_PHONE);
		}
	}

	/**
	 * 拨号
	 */
	private void dialPhone() {
		// An empty or unset number does nothing. Dialer launch failures are only printed.
		if (!TextUtils.isEmpty(phoneNumber)) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + phoneNumber);
				intent.setData(data);
				startActivity(intent);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy().
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}


	@JavascriptInterface
	public void canBack() {
		// Lets page script close the activity.
		finish();
	}


	@JavascriptInterface
	public void uploadPhoto() {
		// A photo picked this way, with no chooser callback pending, is delivered to the page
		// through get_post.
		pickPhotoWithPermission();
	}

	public static final int FILE_CHOOSER_CODE = 100;

	/**
	 * Set by onShowFileChooser and answered in onActivityResult. It is null when no chooser
	 * request is pending.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	private ValueCallback<Uri> uploadCallback;
}
