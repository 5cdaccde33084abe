/*
 * Shows the point mall: a balance label above a pager whose page 0 holds flash sales and page 1
 * discounts, with a radio group acting as tabs and a search icon in the title bar. The balance is
 * first drawn from the cached user, then refreshed from the server, and the server value is saved
 * back to the cache. When a successful reply has no balance and status "-1", the needsLogin flag
 * makes the next tap on the history entry or on the balance show the forced-logout prompt instead
 * of navigating. Otherwise both of those open ScoreExchangedHistoryActivity for a signed-in user
 * and the password login screen for anyone else.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CollectionPagerAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.callback.RefreshListener;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.model.bean.MyBean;
import groupbuy.dywl.com.myapplication.ui.fragments.DiscountFragment;
import groupbuy.dywl.com.myapplication.ui.fragments.FlashSalesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 积分商城界面
 */
public class ScoreMallActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager commodityPager;

    private RadioGroup tabGroup;
    private TextView totalScoreText;//积分总量
    private SwipeRefreshLayout refreshLayout;

    /**
     * Set only by loadUserAssets when a successful reply has an empty integral and status "-1". It
     * is cleared by any later successful reply and by the tap that shows the logout prompt, so
     * each time it is set the prompt appears once.
     */
    private boolean needsLogin;

    @Override
    protected int layoutResId() {
        return R.layout.activity_score_mall;
    }

    @Override
    protected void initViews() {
        title.setTitle(R.mipmap.app_back, "积分商城", R.mipmap.search_tiny);
        commodityPager = (ViewPager) findView(R.id.vpCommodityContainer);
        // Both listeners are attached as soon as the views exist, so onPageSelected and
        // onCheckedChanged keep the pager and the tabs mirrored.
        commodityPager.addOnPageChangeListener(this);
        tabGroup = (RadioGroup) findView(R.id.rgTitle);
        tabGroup.setOnCheckedChangeListener(this);
        totalScoreText = (TextView) findView(R.id.tvScoreTotal);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.viewRefresh);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Opens the search screen after the base class handles the click.
        openActivity(ScoreSearchActivity.class);
    }

    @Override
    protected void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FlashSalesFragment());
        fragmentList.add(new DiscountFragment());
        commodityPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A null cached user counts as signed out: it shows 0 and sends no request. Otherwise the
        // cached balance, or 0 if empty, stays on screen until the server reply replaces it.
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
            String score = GreenDaoHelper.getInstance().getCurrentLoginedUser().getIntegral();
            showScore(TextUtils.isEmpty(score) ? "0" : score);
            loadUserAssets();
        } else {
            showScore("0");
        }
    }

    @Override
    protected void registerViewEvent() {
        findView(R.id.scoreExchangedHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A pending needsLogin shows the forced-logout prompt instead of navigating and
                // clears the flag, so the next tap navigates normally.
                if (needsLogin) {
                    AccountUtils.showForcedLogout(getContext(), 0);
                    needsLogin = false;
                } else {
                    boolean hasAccount = GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
                    if (hasAccount) {
                        Intent intent = new Intent(getCurrentActivity(), ScoreExchangedHistoryActivity.class);
                        // intent_type 2 makes the history screen use the exchange-record title and
                        // open on its outlay tab.
                        intent.putExtra("intent_type", 2);
                        startActivity(intent);
                    } else {
                        openActivity(LoginByPwdActivity.class);
                    }
                }
            }
        });
        findView(R.id.scoreExchangedRules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getCurrentActivity(), WebActivity.class);
                // Opens WebActivity with type 13, the same value the history screen uses for its
                // rules link.
                intent.putExtra("intent_type", 13);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The visible fragment is then cast to RefreshListener, so FlashSalesFragment and
                // DiscountFragment must both implement it or the cast throws.
                loadUserAssets();
                ((RefreshListener) ((FragmentPagerAdapter) commodityPager.getAdapter()).getItem(commodityPager.getCurrentItem())).onRefresh(refreshLayout);
            }
        });
        findViewById(R.id.tvScoreTotal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (needsLogin) {
                    AccountUtils.showForcedLogout(getContext(), 0);
                    needsLogin = false;
                } else {
                    boolean isLogin = GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
                    // No intent_type extra is passed, so the history screen falls back to 1, which
                    // gives the details title and the income tab.
                    openActivity(isLogin ? ScoreExchangedHistoryActivity.class : LoginByPwdActivity.class);
                }
            }
        });
    }

    /**
     * 加载用户资产，积分等
     */
    private void loadUserAssets() {
        // An empty id and an empty token are sent when there is no cached user.
        HttpRequestHelper.getUserAssets(
                GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                new CustomHttpResponseCallback<MyBean>() {
                    @Override
                    public void onSuccess() {
                        // Any successful reply first clears needsLogin; status "-1" sets it again
                        // only when the integral is empty.
                        if (isSuccess()) {
                            needsLogin = false;
                            if (!TextUtils.isEmpty(getResponseBean().list.integral)) {
                                GreenDaoHelper.getInstance().getCurrentLoginedUser().setIntegral(getResponseBean().list.integral);
                                GreenDaoHelper.getInstance().saveUser();//在此处更新用户积分
                                showScore(getResponseBean().list.integral);
                            } else if ("-1".equals(getResponseBean().getStatus())) {
                                needsLogin = true;
                            }
                        }
                    }
                }
        );
    }

    /**
     * 显示积分
     */
    private void showScore(String score) {
        // No space is inserted before the suffix, so the two-character suffix starts right after
        // the number; e.g. "120" becomes "120积分" and the spans cover "120".
        score = TextUtils.isEmpty(score) ? "0积分" : score.endsWith("积分") ? score : score + "积分";
        Spannable spannable = new SpannableString(score);
        // Colors the number with a fixed opaque ARGB value rather than a color resource.
        spannable.setSpan(new ForegroundColorSpan(0xfff74547), 0, score.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Whole numbers keep the label's text size, and any other text, such as "12.5", is drawn
        // at 0.8. With no trim, a value that already ends in " 积分" keeps its space, fails the test
        // and is shrunk too.
        if (!TextUtils.isDigitsOnly(score.substring(0, score.length() - 2))) {
            spannable.setSpan(new RelativeSizeSpan(0.8f), 0, score.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        totalScoreText.setText(spannable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            tabGroup.check(R.id.rbScoreFlashSales);
        } else {
            tabGroup.check(R.id.rbScoreDiscount);
        }
        // Stops a spinner left over from the previous page when the user switches pages.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // Removes the page listener added in initViews before the base teardown runs.
        commodityPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // Reads the checked id from the group; any id other than the two tabs leaves the pager
        // where it is.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rbScoreFlashSales:
                commodityPager.setCurrentItem(0);
                break;
            case R.id.rbScoreDiscount:
                commodityPager.setCurrentItem(1);
                break;
        }
    }
}
