// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator): tabs sharing the
// width equally.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * Tabs side by side in equal widths; the selected tab is styled by the transition listener and
 * marked with the scroll bar along its bottom.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private final Paint barPaint = new Paint();
    private ColorBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private int currentItem;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        setCurrentItem(currentItem);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, final OnItemSelectListener listener) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    listener.onItemSelected(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int position) {
        currentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i == position);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar != null && currentItem < getChildCount()) {
            View tab = getChildAt(currentItem);
            barPaint.setColor(scrollBar.getColor());
            canvas.drawRect(tab.getLeft(), getHeight() - scrollBar.getHeight(), tab.getRight(), getHeight(), barPaint);
        }
    }
}
