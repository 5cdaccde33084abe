/*
 * Shows the user's product and shop collections as two tabs over a NoScrollViewPager. initTabs
 * builds the pager with both fragments and then binds the tab texts, the tab indicators and the
 * delete bar. initData registers a page listener that keeps currentTab and the tab highlight in
 * step with swipes. The right title button toggles editMode: it sets the pager's no-scroll flag,
 * swaps the button text, shows or hides the bottom bar and passes the mode to the fragment of the
 * current tab. While editMode is on, tab taps are ignored, and delete calls deleteSelected on the
 * current tab's fragment.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CollectionPagerAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import dywl.baidu.map.widget.NoScrollViewPager;
import groupbuy.dywl.com.myapplication.ui.fragments.ProductCollectionFragment;
import groupbuy.dywl.com.myapplication.ui.fragments.ShopCollectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 我的收藏列表
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {

    private CollectionPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    private View[] tabIndicators;
    private TextView[] tabTexts;
    /**
     * 0 is the product tab and 1 is the shop tab. It is changed by tab taps and by onPageSelected,
     * and it decides which fragment gets edit mode and delete.
     */
    private int currentTab = 0;
    private ProductCollectionFragment productFragment;
    private ShopCollectionFragment shopFragment;
    private TextView  deleteText;
    private RelativeLayout bottomLayout;
    /**
     * Starts false, which matches the initial 编辑 title, the scrollable pager and the hidden bottom
     * bar.
     */
    private boolean editMode;

    @Override
    protected int layoutResId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "我的收藏", "编辑");
        initTabs();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Flips the mode. Leaving edit mode lets the pager scroll again and hides the delete bar;
        // entering it sets no-scroll and shows the bar.
        if (editMode) {
            viewPager.setNoScroll(false);
            editMode = false;
            setRightTitle("编辑");
            bottomLayout.setVisibility(View.GONE);
        } else {
            viewPager.setNoScroll(true);
            editMode = true;
            setRightTitle("取消");
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // Only the fragment on screen receives the new mode; the other fragment is not told.
        if (currentTab == 0) {
            if (productFragment != null) {
                productFragment.setEditMode(editMode);
            }
        } else {
            if (shopFragment != null) {
                shopFragment.setEditMode(editMode);
            }
        }
    }

    private void initTabs() {
        // The pager must exist before the tabs are bound, because onRightClick and the tab
        // handlers use it.
        initViewPager();
        // Both arrays have two slots, matching the two fragments and the fixed bounds of 2 in the
        // loops.
        tabIndicators = new View[2];
        tabTexts = new TextView[2];
        tabIndicators[0] = findViewById(R.id.v0);
        tabIndicators[1] = findViewById(R.id.v1);

        tabTexts[0] = (TextView) findViewById(R.id.tab0);
        tabTexts[1] = (TextView) findViewById(R.id.tab1);

        // 设置默认值
        tabTexts[0].setTextColor(0xFFF74547);

        // Both tab texts share this activity as their listener, and onClick tells them apart by
        // id.
        for (int i=0;i<2;i++) {
            tabTexts[i].setOnClickListener(this);
        }

        deleteText = (TextView) findViewById(R.id.tv_detele);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

        // The delete text also goes through onClick and acts on the fragment of currentTab.
        deleteText.setOnClickListener(this);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<Fragment>();
        productFragment = new ProductCollectionFragment();
        shopFragment = new ShopCollectionFragment();

        fragments.add(productFragment);
        fragments.add(shopFragment);

        // The fragment order in the list fixes the page index: product at 0 and shop at 1,
        // matching the tab ids.
        pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Paging starts enabled; only edit mode turns on the no-scroll flag.
        viewPager.setNoScroll(false);
    }

    @Override
    protected void initData() {

        // No data is loaded here; this only keeps the tab state in step when the page changes by a
        // swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // All tabs are reset first, so exactly one tab ends up red with its indicator
                // visible.
                resetTabs();
                tabTexts[position].setTextColor(0xFFF74547);
                tabIndicators[position].setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tab0:
                // Tab taps do nothing in edit mode, so the page cannot change while a fragment is
                // in edit mode.
                if (!editMode) {
                    resetTabs();
                    currentTab = 0;
                    tabIndicators[0].setVisibility(View.VISIBLE);
                    // When the page actually changes, ViewPager also calls onPageSelected, which
                    // repeats this highlight, so the two paths must set the same colours.
                    viewPager.setCurrentItem(0);
                    tabTexts[0].setTextColor(0xFFF74547);
                }
                break;
            case R.id.tab1:
                if (!editMode) {
                    resetTabs();
                    currentTab = 1;
                    tabIndicators[1].setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(1);
                    tabTexts[1].setTextColor(0xFFF74547);
                }
                break;
            case R.id.tv_detele:
                // Deletes from the fragment on screen only, chosen by currentTab.
                if (currentTab == 0) {
                    if (productFragment != null) {
                        productFragment.deleteSelected();
                    }
                } else {
                    if (shopFragment != null) {
                        shopFragment.deleteSelected();
                    }
                }
                break;
        }
    }

    /**
     * Hides every indicator and sets every tab text back to the dark grey 0xFF222222 before one
     * tab is highlighted again.
     */
    private void resetTabs() {
        for (int i=0;i<2;i++) {
            tabIndicators[i].setVisibility(View.GONE);
            tabTexts[i].setTextColor(0xFF222222);
        }
    }
}
