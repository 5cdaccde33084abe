// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator): a row of tabs.
package com.shizhefei.view.indicator;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/** A row of tabs, one of them selected; FixedIndicatorView is the view that implements it. */
public interface Indicator {

    void setScrollBar(ColorBar scrollBar);

    void setOnTransitionListener(OnTransitionTextListener listener);

    /** Shows one tab per page of the adapter; a tab clicked by the user is reported. */
    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, OnItemSelectListener listener);

    void setCurrentItem(int position);

    /** Told the position of a tab the user clicked. */
    interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
