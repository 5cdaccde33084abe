/*
 * Two-tab screen whose tab bar and ViewPager are linked by IndicatorViewPager. Each tab is its own
 * TreasureListFragment, labelled from tabTitles by position. Nothing is fetched here, so the
 * loading state ends at once and initData is empty.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.ui.fragments.TreasureListFragment;

import java.util.ArrayList;
import java.util.List;

public class TreasureActivity extends BaseLoadDataActivity {
    ViewPager viewPager;
    List<Fragment> fragments;
    Indicator indicator;
    LayoutInflater inflater;
    /**
     * Indexed by tab position, so it needs at least as many entries as fragments.
     */
    String[] tabTitles = {"人脉", "区域"};

    @Override
    protected int layoutResId() {
        return R.layout.activity_treasure;
    }

    @Override
    protected void initViews() {
        // Called first, since this screen has no data to wait for.
        loadCompleted();
        fragments = new ArrayList<>();
        inflater = LayoutInflater.from(this);
        fragments.add(new TreasureListFragment());
        fragments.add(new TreasureListFragment());

        setTitle(R.mipmap.app_back, "财富线", "");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (Indicator) findViewById(R.id.indicator);
        // Red indicator bar of height 5 under the selected tab.
        indicator.setScrollBar(new ColorBar(getApplicationContext(), Color.RED, 5));
        // Selected tab text uses theme_focus and the others textcolor_gray, both at size 16.
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.theme_focus), getResources().getColor(R.color.textcolor_gray))
                .setSize(16, 16));
        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    protected void initData() {
    }

    /**
     * Non-static inner class, so getViewForTab can use the activity's inflater and tabTitles.
     */
    class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
            super(manager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a tab view passed back in and inflates tab_top only when there is none. That
            // layout's root must be a TextView for the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView button = (TextView) convertView;
            button.setText(tabTitles[position]);
            return button;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }
    }

}
