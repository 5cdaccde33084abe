/*
 * Shows a group-buy deal's picture-and-text details in a WebView, with a bottom bar for price and
 * a buy button. initViews loads a page whose URL ends with the intent_id extra and wires the buy
 * button. initData reads the extras: it either hides the bottom bar or formats the settlement and
 * price text, then configures the WebView and a client that toggles the loading indicator. onClick
 * sends a tap on buy either to the password login screen or to GroupBuyOrderActivity, copying the
 * extras it received into the order intent.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.app.MyApplication;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;

public class PicAndTextActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    TextView buyView;

    TextView priceView;
    TextView settlementPriceView;
    private ImageView imageView;
    private TextView creditsView;
    private RelativeLayout bottomLayout;

    /**
     * Built fresh on each buy tap that reaches the order screen.
     */
    Intent buyIntent;
    /**
     * When true, a logged-in buy tap shows the forced-logout prompt instead of opening the order
     * screen; this class never sets it.
     */
    private boolean loggedIn = false;
    /**
     * Read from the GOODS_TYPE extra: 1 shows a money price, 2 a score price, and any other value
     * shows both.
     */
    int goodsType = 1;
    /**
     * Read from the tuan_type extra: "2" prefixes the settlement price with 代, and "1" labels it
     * 门市价:.
     */
    String tuanType = "1";
    /**
     * Read from the intent_type extra; 1 hides the whole bottom purchase bar.
     */
    private int intentType;
    MyApplication myApplication;
    ImageView backButton;

    @Override
    protected int layoutResId() {
        return R.layout.activity_to_pic_and_text;
    }

    @Override
    protected void initViews() {

        myApplication = (MyApplication) getApplication();
        title.setTitle(R.mipmap.app_back, "图文详情", "");

        webView = (WebView) findViewById(R.id.pic_text_webview);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

        // The page is selected only by the intent_id extra appended to the fixed path.
        webView.loadUrl("https://api.service.example/apiv200/web/currency_not/viewname/graphic_details/tuan_id/" + getIntent().getStringExtra("intent_id"));

        // Logs the same URL that was just loaded.
        Logger.logErrorDefault("https://api.service.example/apiv200/web/currency_not/viewname/graphic_details/tuan_id/" + getIntent().getStringExtra("intent_id"));


        buyView = (TextView) findViewById(R.id.buy);
        priceView = (TextView) findViewById(R.id.price);
        settlementPriceView = (TextView) findViewById(R.id.settlement_price);
        creditsView = (TextView) findViewById(R.id.credits);
        buyView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        intentType = getIntent().getIntExtra("intent_type", 0);
        goodsType = getIntent().getIntExtra("GOODS_TYPE", 1);
        tuanType = getIntent().getStringExtra("tuan_type");

        // In this mode the price views are left untouched because the bar that holds them is
        // hidden.
        if (intentType == 1) {

            bottomLayout.setVisibility(View.GONE);

        } else {

            // Any tuan_type other than "1" or "2" leaves the settlement text as the layout
            // provides it.
            if (tuanType.equals("2")) {

                settlementPriceView.setText("代" + StringUtils.setMoney(getIntent().getStringExtra("settlement_price"), 1));

            } else if (tuanType.equals("1")) {

                settlementPriceView.setText("门市价:" + StringUtils.setMoney(getIntent().getStringExtra("settlement_price"), 1));
            }

            String p = "";

            // For example, goodsType 3 with a SCORE extra of "50" gives "¥" plus the formatted
            // money, then "+50积分".
            if (goodsType == 1) {

                p = "¥" + StringUtils.setMoney(getIntent().getStringExtra("money"), 1);
            } else if (goodsType == 2) {

                p = getIntent().getStringExtra("SCORE") + "积分";
            } else {

                p = "¥" + StringUtils.setMoney(getIntent().getStringExtra("money"), 1) + "+" + getIntent().getStringExtra("SCORE") + "积分";
            }

            // Only prices that begin with the currency sign get the span; it covers index 0 to 1,
            // so just the ¥ is drawn at 62.5% of the text size.
            if (p.startsWith("¥")) {
                SpannableString span = new SpannableString(p);
                span.setSpan(new RelativeSizeSpan(0.625f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(span);

            } else {

                priceView.setText(p);

            }

        }

        WebSettings mWebSettings = webView.getSettings();

        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //开启JavaScript支持
        mWebSettings.setJavaScriptEnabled(true);

        // 设置可以访问文件
        mWebSettings.setAllowFileAccess(true);
        // 单列布局
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        getIntent().getStringExtra("settlement_price");


        // The loading indicator is turned on when each page starts and off when it finishes,
        // including pages opened by redirects.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoading(false);

            }

            // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,
            // 否则返回false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same WebView and returning true keeps every navigation
                // inside this screen instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.buy:
                // A buy tap needs a stored current user whose isLogin flag is true; with no user
                // or a logged-out one, the password login screen opens instead.
                if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {

                    if (loggedIn) {
                        AccountUtils.showForcedLogout(this, 0);

                    } else {

                        // GOODS_TYPE falls back to 1 and available_score to 0 when the incoming
                        // intent lacks them; the other extras are passed as strings.
                        buyIntent = new Intent(PicAndTextActivity.this, GroupBuyOrderActivity.class);
                        buyIntent.putExtra("money", getIntent().getStringExtra("money"));
                        buyIntent.putExtra("intent_data", getIntent().getStringExtra("intent_data"));
                        buyIntent.putExtra("intent_id", getIntent().getStringExtra("intent_id"));
                        buyIntent.putExtra("name", getIntent().getStringExtra("name"));
                        buyIntent.putExtra("SCORE", getIntent().getStringExtra("SCORE"));
                        buyIntent.putExtra("GOODS_TYPE", getIntent().getIntExtra("GOODS_TYPE", 1));
                        buyIntent.putExtra("shopName", getIntent().getStringExtra("shopName"));
                        buyIntent.putExtra("available_score", getIntent().getIntExtra("available_score", 0));
                        buyIntent.putExtra("shop_img", getIntent().getStringExtra("shop_img"));
                        buyIntent.putExtra("time_bucket", getIntent().getStringExtra("time_bucket"));
                        buyIntent.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
                        startActivity(buyIntent);

                    }

                } else {

                    startActivity(new Intent(PicAndTextActivity.this, LoginByPwdActivity.class));
                }

                break;
        }
    }
}
