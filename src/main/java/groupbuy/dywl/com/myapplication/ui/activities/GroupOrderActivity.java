/*
 * Pages the user's orders across four tabs. initData creates one OrderListFragment per radio
 * button and passes the button's index as its argument. registerViewEvent keeps the ViewPager and
 * the RadioGroup in step both ways: a swipe checks the matching button, and a check moves the
 * pager only when it shows another page. Either way the checked tab is recoloured.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CollectionPagerAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.ui.fragments.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团购订单：全部、待付款、待使用、待评价四页，每页一个 OrderListFragment（"intent_type" 为页序号）。
 * The "intent_id" extra (1 待付款, 2 待使用, 3 待评价) picks the page shown first; without it the
 * screen opens on 全部.
 */
public class GroupOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private RadioButton[] tabButtons;

    @Override
    protected int layoutResId() {
        return R.layout.activity_group_order;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "我的订单", "");
        viewPager = findView(R.id.viewpager);
        tabGroup = findView(R.id.rg_order);
        // Button order fixes the page order and each fragment's intent_type, because both come
        // from this array's indexes.
        tabButtons = new RadioButton[]{findView(R.id.rb_all), findView(R.id.rb_wait_pay),
                findView(R.id.rb_wait_use), findView(R.id.rb_wait_access)};
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabButtons.length; i++) {
            OrderListFragment fragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("intent_type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // A limit of length − 1, here 3, keeps all four fragments alive, so switching tabs does
        // not rebuild their lists.
        viewPager.setOffscreenPageLimit(tabButtons.length - 1);
        viewPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    protected void registerViewEvent() {
        tabGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabGroup.check(tabButtons[position].getId());
            }
        });
        // Out-of-range values fall back to 0, so an extra of 4 or −1 opens 全部.
        int start = getIntent().getIntExtra("intent_id", 0);
        if (start < 0 || start >= tabButtons.length) {
            start = 0;
        }
        // The first page is set without animation. The check below may then fire onCheckedChanged,
        // which finds the pager already on that page and only recolours.
        viewPager.setCurrentItem(start, false);
        tabGroup.check(tabButtons[start].getId());
        // Called directly as well, so the colours are right even when the button was already
        // checked and no change event fires.
        showTabColors(start);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i].getId() == checkedId) {
                // The guard breaks the cycle: onPageSelected calls check, and a check comes back
                // here.
                if (viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i);
                }
                showTabColors(i);
                return;
            }
        }
    }

    private void showTabColors(int index) {
        for (int i = 0; i < tabButtons.length; i++) {
            // ARGB colours: the checked tab gets the first, every other tab the second.
            tabButtons[i].setTextColor(i == index ? 0xfff74547 : 0xff222222);
        }
    }
}
