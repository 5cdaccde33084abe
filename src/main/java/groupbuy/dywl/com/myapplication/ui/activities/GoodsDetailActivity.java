/*
 * Shows a points-exchange goods page in a WebView and lets a logged-in user trade points for the
 * item. The goods id, name and price in points come from the launching Intent. An optional balance
 * in intent_data disables the button when it is below the price. Tapping the button asks for
 * confirmation and sends the exchange request. On success a popup offers to continue to
 * FillAddressActivity with the order id returned by the server.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.ScoreKillExchangeBean;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    TextView scoreView;
    TextView exchangeButton;
    private String goodsId;
    private String score;

    /**
     * Sent with every exchange request and empty until a successful exchange stores the server's
     * order_id, which the claim button then forwards.
     */
    String orderId = "";

    @Override
    protected int layoutResId() {
        return R.layout.activity_ticket_detail;
    }

    @Override
    protected void initViews() {
        webView = (WebView) getView(R.id.webview);
        scoreView = (TextView) getView(R.id.score);
        exchangeButton = (TextView) getView(R.id.exchange);

        exchangeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title.setTitle(R.mipmap.app_back, getIntent().getStringExtra("intent_name"), "");
        goodsId = getIntent().getStringExtra("intent_id");
        // A missing price extra stays null, and the concatenation below then displays the text
        // "null".
        score = getIntent().getStringExtra("intent_score");
        scoreView.setText("" + score);

        // With a balance present, both strings are parsed as integers and must be plain numbers or
        // parseInt throws; e.g. balance 80 against price 100 disables the button with the
        // insufficient-points label, while 100 against 100 keeps it enabled, as does a missing
        // balance.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("intent_data")) && Integer.parseInt(getIntent().getStringExtra("intent_data")) < Integer.parseInt(score)) {
            exchangeButton.setClickable(false);
            exchangeButton.setText("积分不足");
        } else {
            exchangeButton.setClickable(true);
            exchangeButton.setText("立即兑换");
        }

        WebSettings settings = webView.getSettings();
        // Mixed-content mode can only be set from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        // 设置允许WebView使用File协议
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Each page load turns the loading indicator on when it starts and off when it finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setLoading(true);
            }

            // 设置在webView点击打开的新链接在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in the same WebView; returning true tells WebView the app has handled
                // the URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoading(false);
            }
        });

        // The page is addressed by appending goodsId to the goods-details path.
        webView.loadUrl("https://api.shop.example/apiv230/web/currency_not/viewname/goods_details/kill_id/" + goodsId);
    }

    @Override
    public void onClick(View v) {
        // The second half of the condition reduces to "user present but not logged in"; either way
        // the user is sent to password login and no popup appears.
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ||
                GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && !GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
            startActivity(new Intent(this, LoginByPwdActivity.class));
            return;
        }

        CommonUnforcedInteractivePopup popup = new CommonUnforcedInteractivePopup(this);
        popup.setContent("是否消耗" + score + "积分进行兑换");
        // Buttons and listeners pair up by index: cancel gets a null listener, and confirm sends
        // the exchange.
        popup.setButtons(new String[]{"取消", "确认"}, new BasePopup.OnClickListener[]{null, new BasePopup.OnClickListener() {
            @Override
            public void onClick() {
                setLoading(true);
                // The current user is read again at confirm time for the id and token, and orderId
                // goes along with the goods id.
                HttpRequestHelper.scoreExchange(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                        GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), goodsId + "", "", orderId, new CustomHttpResponseCallback<ScoreKillExchangeBean>() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                setLoading(false);
                            }

                            @Override
                            public void onSuccess() {
                                if (isSuccess()) {
                                    CommonUnforcedInteractivePopup popScore = new CommonUnforcedInteractivePopup(GoodsDetailActivity.this);
                                    popScore.setContent("恭喜您,兑换成功");
                                    popScore.setButton("去领取", new BasePopup.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            Intent intent = new Intent(GoodsDetailActivity.this, FillAddressActivity.class);
                                            // orderId is read when the claim button is tapped, so
                                            // it carries the value stored just after the popup is
                                            // shown.
                                            intent.putExtra("intent_id", orderId);
                                            startActivity(intent);
                                        }
                                    });
                                    popScore.show();
                                    // Keeps the new order id both for the claim button and for any
                                    // later exchange request from this screen.
                                    orderId = ((ScoreKillExchangeBean) getResponseBean()).list.order_id;
                                } else ToastUtils.show(GoodsDetailActivity.this, getResponseBean().getMsg());
                            }

                            @Override
                            public void onError(HttpRequestException e) {
                                super.onError(e);
                                // Clears loading and shows the generic request-error text.
                                setLoading(false);
                                showMessage(getString(R.string.tip_requestError));
                            }
                        });
            }
        }});
        popup.show();
    }
}
