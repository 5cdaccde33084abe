/*
 * Shows the signed-in user's point balance above a two-page pager, with a radio group acting as
 * tabs: page 0 lists income records and page 1 lists outlay records. The "intent_type" extra picks
 * both the title and the starting tab. A value of 1, or no extra, gives the details title and the
 * income tab; any other value gives the exchange-record title and the outlay tab. The balance is
 * first drawn from the cached user, then replaced by the server value, which loadUserAssets also
 * saves back to the cache. Pull-to-refresh reloads the balance and asks the visible page to reload
 * itself.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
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
import groupbuy.dywl.com.myapplication.model.bean.MyBean;
import groupbuy.dywl.com.myapplication.ui.fragments.IncomeRecordFragment;
import groupbuy.dywl.com.myapplication.ui.fragments.OutlayRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 已兑换记录界面/积分明细界面
 */
public class ScoreExchangedHistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Holds IncomeRecordFragment at index 0 and OutlayRecordFragment at index 1; the tab ids map
     * to these indices in both directions.
     */
    private ViewPager contentPager;

    private RadioGroup tabGroup;

    private TextView scoreText;//积分栏

    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int layoutResId() {
        return R.layout.activity_score_exchanged_history;
    }

    @Override
    protected void initViews() {
        setTitle(getIntent().getIntExtra("intent_type", 1) == 1 ? "积分详情" : "兑换记录");
        contentPager = (ViewPager) findView(R.id.vpContainer);
        tabGroup = (RadioGroup) findView(R.id.rgTitle);
        scoreText = (TextView) findView(R.id.tvScore);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.viewRefresh);
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new IncomeRecordFragment());
        fragments.add(new OutlayRecordFragment());
        contentPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager(), fragments));
        // Shows the cached balance at once, treating an empty value as 0, then asks the server for
        // a fresh one; a signed-out user sees 0 and no request is made.
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
            String score = GreenDaoHelper.getInstance().getCurrentLoginedUser().getIntegral();
            showScore(TextUtils.isEmpty(score) ? "0" : score);
            loadUserAssets();
        } else {
            showScore("0");
        }
    }

    @Override
    protected void registerViewEvent() {
        contentPager.addOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Reads the checked id from the group rather than the argument; any other id
                // leaves the page unchanged.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rbIncome:
                        contentPager.setCurrentItem(0);
                        break;
                    case R.id.rbOutlay:
                        contentPager.setCurrentItem(1);
                        break;
                }
            }
        });
        findViewById(R.id.scoreRules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getCurrentActivity(), WebActivity.class);
                intent.putExtra("intent_type", 13);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the balance request, the visible fragment is cast to RefreshListener and
                // handed the layout, so every page fragment must implement that interface or the
                // cast throws.
                loadUserAssets();
                ((RefreshListener) ((FragmentPagerAdapter) contentPager.getAdapter()).getItem(contentPager.getCurrentItem())).onRefresh(refreshLayout);
            }
        });
        // Checking a tab fires the listener set above and moves the pager, so this must come after
        // setOnCheckedChangeListener; e.g. intent_type 2 checks rbOutlay and shows page 1.
        tabGroup.check(getIntent().getIntExtra("intent_type", 1) == 1 ? R.id.rbIncome : R.id.rbOutlay);
    }


    /**
     * Sends the cached user's id and token; only a successful reply with a non-empty integral
     * updates the cached user, saves it and redraws the label, otherwise the cached value stays on
     * screen.
     */
    private void loadUserAssets(){
        HttpRequestHelper.getUserAssets(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                new CustomHttpResponseCallback<MyBean>() {
                    @Override
                    public void onSuccess() {
                        if (isSuccess()&&!TextUtils.isEmpty(getResponseBean().list.integral)){
                            GreenDaoHelper.getInstance().getCurrentLoginedUser().setIntegral(getResponseBean().list.integral);
                            GreenDaoHelper.getInstance().saveUser();//在此处更新用户积分
                            showScore(getResponseBean().list.integral);
                        }
                    }
                }
        );
    }

    /**
     * 显示积分
     */
    private void showScore(String score) {
        // Appends " 积分" with a leading space unless that suffix is already present, so the number
        // ends two characters before the end; e.g. "120" becomes "120 积分" (length 6) and the spans
        // cover indices 0 to 4, which is "120 ".
        score = TextUtils.isEmpty(score) ? "0积分" : score.endsWith("积分") ? score : score + " 积分";
        Spannable spannable = new SpannableString(score);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.theme_focus)), 0, score.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // trim() drops that space before the digit test; "120" is drawn 1.83 times larger, while a
        // value such as "12.5" is drawn at 0.8.
        if (!TextUtils.isDigitsOnly(score.substring(0, score.length() - 2).trim())) {
            spannable.setSpan(new RelativeSizeSpan(0.8f), 0, score.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new RelativeSizeSpan(1.83f), 0, score.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        scoreText.setText(spannable);
    }

    @Override
    protected void onDestroy() {
        contentPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs in step when the user swipes: page 0 checks income and any other page
        // checks outlay.
        if (position == 0) {
            tabGroup.check(R.id.rbIncome);
        } else {
            tabGroup.check(R.id.rbOutlay);
        }
        // Stops a spinner started on the previous page so it does not stay visible on the newly
        // shown one.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
