/*
 * Measures by fetching a view for each adapter position from the recycler. It measures each one at
 * the available width with unlimited height, adds up heights plus vertical margins and padding,
 * and returns each view to the recycler.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical LinearLayoutManager that measures every row, so a RecyclerView inside a scrolling
 * parent is as tall as its whole list.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // onMeasure below is only called with auto measuring off.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = getPaddingTop() + getPaddingBottom();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(),
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Every item is bound and measured on each measure pass, so the cost grows with the item
        // count.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // UNSPECIFIED height lets each row report its full content height.
            view.measure(childWidthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            recycler.recycleView(view);
        }
        // An exact height from the parent replaces the computed sum; the width is always the
        // spec's size whatever its mode.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(width, height);
    }
}
