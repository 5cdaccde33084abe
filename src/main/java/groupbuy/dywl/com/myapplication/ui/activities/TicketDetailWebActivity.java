/*
 * Shows a points-exchange item in a WebView and lets the user trade points for it. initData reads
 * the item ID, its points cost and the user's points from the intent, then disables the button
 * when the cost is higher than the user's points. It also loads the item page with killId appended
 * to the URL. A button click asks for confirmation and sends scoreExchange with the user's ID and
 * token. On success it offers to open TicketOrderDetialActivity for the returned order, while
 * users who are not logged in are sent to LoginByPwdActivity.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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

public class TicketDetailWebActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;
    /**
     * Item ID from "intent_id", used both in the page URL and in the exchange request.
     */
    private String killId;
    TextView exchange;
    /**
     * Points cost from "intent_score". It appears in the confirmation text and is compared as an
     * integer with the user's points.
     */
    private String score;
    /**
     * Null until an exchange succeeds. It is passed to scoreExchange and then replaced from the
     * reply, so the order screen gets the latest order.
     */
    private String orderId;

    @Override
    protected int layoutResId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initViews() {
        title.setTitle(R.mipmap.app_back, "商品详情", "");
        webView=(WebView) getView(R.id.webview);
        exchange=(TextView) getView(R.id.exchange);
        exchange.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loading stays on until onPageFinished clears it.
        setLoading(true);
        killId=getIntent().getStringExtra("intent_id");
        score=getIntent().getStringExtra("intent_score");
        String userScore=getIntent().getStringExtra("intent_data");
        // A missing points extra counts as 0, so any positive cost shows 积分不足 and disables the
        // button.
        if (userScore==null) {
            userScore="0";
        }
        // Example: a cost of 200 with 150 points disables the button. A cost of 150 with 150
        // points enables it, because the check is strictly greater.
        if (Integer.parseInt(score)>Integer.parseInt(userScore)) {
            exchange.setText("积分不足");
            exchange.setClickable(false);
        } else {
            exchange.setText("立即兑换");
            exchange.setClickable(true);
        }
        WebSettings webSettings=webView.getSettings();
        // Mixed-content mode exists only from Lollipop (API 21), so older devices skip the
        // setting.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new WebViewClient(){
            //webView的开始下载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page, including pages opened from links, clears the loading state
                // set in initData.
                setLoading(false);
            }

        });

        webView.loadUrl("https://api.shop.example/apiv230/web/currency_not/viewname/goods_details/kill_id/"+killId);
    }

    @Override
    public void onClick(View v) {
        // The condition passes only when a user is stored and getIsLogin() returns true; otherwise
        // the password login screen opens.
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null
                && (GreenDaoHelper.getInstance().getCurrentLoginedUser() == null
                || GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin())) {
            CommonUnforcedInteractivePopup popup = new CommonUnforcedInteractivePopup(this);
            popup.setContent("是否消耗" + score + "积分进行兑换");
            // The cancel button has a null listener, so it only closes the popup; the confirm
            // button sends the exchange.
            popup.setButtons(new String[]{"取消", "确认"}, new BasePopup.OnClickListener[]{null, new BasePopup.OnClickListener() {
                @Override
                public void onClick() {
                    setLoading(true);
                    // killId is turned into a string by concatenation. orderId is null before the
                    // first success and holds the last returned order after it.
                    HttpRequestHelper.scoreExchange(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), ""+killId, "", orderId, new CustomHttpResponseCallback<ScoreKillExchangeBean>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            setLoading(false);
                        }

                        @Override
                        public void onSuccess() {
                            if (isSuccess()) {
                                // Kept in the field so the 去查看 listener opens this order.
                                orderId=getResponseBean().list.order_id;
                                CommonUnforcedInteractivePopup popup1 = new CommonUnforcedInteractivePopup(TicketDetailWebActivity.this);
                                popup1.setContent("恭喜您,兑换成功");
                                popup1.setButton("去查看", new BasePopup.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        Intent intent=new Intent(TicketDetailWebActivity.this,TicketOrderDetialActivity.class);
                                        intent.putExtra("intent_id", orderId);
                                        startActivity(intent);
                                    }
                                });
                                popup1.show();

                            } else {
                                ToastUtils.showToast(TicketDetailWebActivity.this, getResponseBean().getMsg());
                            }
                        }

                        @Override
                        public void onError(HttpRequestException exception) {
                            super.onError(exception);
                            showMessage(getString(R.string.tip_requestError));
                        }
                    });
                }
            }});
            popup.show();
        } else {
            startActivity(new Intent(TicketDetailWebActivity.this, LoginByPwdActivity.class));
        }

    }
}
