/*
 * Shows the leaderboard with week and month tabs that switch fragments inside R.id.mLayout. The
 * week fragment is added at start-up, and the month fragment is created the first time its tab is
 * chosen. Fragments are hidden and shown rather than replaced, so each keeps its state. The header
 * background image follows the selected tab, the title bar starts fully transparent, and its
 * right-hand action opens TakeNotesActivity.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.ui.fragments.RankingMonthFragment;
import groupbuy.dywl.com.myapplication.ui.fragments.RankingWeekFragment;

/**
 * 类描述：龙虎榜
 */

public class RankingListActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private RankingWeekFragment weekFragment;
    private RankingMonthFragment monthFragment;

    private LinearLayout topLayout;
    private View weekTab, monthTab;

    @Override
    protected int layoutResId() {
        return R.layout.activity_ranking_list;
    }

    @Override
    protected void initViews() {
        // Back icon only; initData then sets the title alpha to 0.
        setTitle(R.mipmap.white_back, "", "");
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        weekTab = findViewById(R.id.tab_week);
        monthTab = findViewById(R.id.tab_month);

        weekFragment = new RankingWeekFragment();
        fragmentManager = getSupportFragmentManager();
        // The week fragment is added directly here, so monthFragment stays null until the month
        // tab is first selected.
        fragmentManager.beginTransaction().add(R.id.mLayout, weekFragment).commitAllowingStateLoss();

        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title.setTitleAlpha(0);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        startActivity(new Intent(this, TakeNotesActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_week:
                selectTab(0);
                break;
            case R.id.tab_month:
                selectTab(1);
                break;
        }
    }

    /**
     * Changes the visible fragment and the header background together. A position other than 0 or
     * 1 hides both fragments and leaves the background as it was.
     */
    private void selectTab(int position) {
        showFragment(position);
        switch (position) {
            case 0:
                topLayout.setBackgroundResource(R.mipmap.week);
                break;
            case 1:
                topLayout.setBackgroundResource(R.mipmap.month);
                break;

        }
    }

    /**
     * Hides every existing fragment first, then shows the chosen one, or creates and adds it the
     * first time, so only one is visible at a time. commitAllowingStateLoss lets the transaction
     * commit even after the activity's state has been saved.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (weekFragment != null) {
                    transaction.show(weekFragment);
                } else {
                    weekFragment = new RankingWeekFragment();
                    transaction.add(R.id.mLayout, weekFragment);
                }
                break;
            case 1:
                if (monthFragment != null) {
                    transaction.show(monthFragment);
                } else {
                    monthFragment = new RankingMonthFragment();
                    transaction.add(R.id.mLayout, monthFragment);
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (weekFragment != null) {
            transaction.hide(weekFragment);
        }
        if (monthFragment != null) {
            transaction.hide(monthFragment);
        }
    }

}
