/*
 * Reserves space between RecyclerView items and paints a divider drawable into it, for linear
 * lists and for grids. getItemOffsets adds divider thickness plus padding around each item. onDraw
 * then picks a drawing routine by layout manager type and orientation and paints the drawable into
 * those gaps. For linear lists, a DividerSize passed to setDividerSize replaces the drawable's own
 * size. The grid paths read that DividerSize directly, so grids need setDividerSize called first.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线，支持 LinearLayoutManager 与 GridLayoutManager。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute list read when no drawable id is given; index 0 of the resulting TypedArray
     * is android:listDivider.
     */
    private static final int[] ATRRS = new int[]{android.R.attr.listDivider};
    /**
     * Explicit thickness and padding in pixels; when null, linear lists fall back to the
     * drawable's intrinsic size.
     */
    private DividerSize mDividerSize = null;
    /**
     * Pixel thickness used when the drawable reports a negative intrinsic size, as drawables
     * without one report -1.
     */
    private final int DEFAULT_DIVIDERSIZE = 2;
    private Context mContext;
    private Drawable mDivider;

    public RecycleViewDivider(Context context) {
        this(context, null);
    }

    public RecycleViewDivider(Context context, Integer dividerDrawableId) {
        this.mContext = context;
        // A null id selects the theme's list divider; recycle() must follow the read so the
        // TypedArray goes back to the pool.
        if (dividerDrawableId == null) {
            TypedArray typedArray = context.obtainStyledAttributes(ATRRS);
            mDivider = typedArray.getDrawable(0);
            typedArray.recycle();
        } else {
            mDivider = ContextCompat.getDrawable(mContext,dividerDrawableId);
        }
    }

    /**
     * Swaps only the drawable and requests no redraw, so the change shows at the next draw pass.
     */
    public void setDivider(int dividerDrawableId){
        mDivider = ContextCompat.getDrawable(mContext,dividerDrawableId);
    }

    /**
     * Nothing is invalidated here, so new offsets and bands apply from the next layout and draw
     * pass.
     */
    public void setDividerSize(DividerSize dividerSize) {
        this.mDividerSize = dividerSize;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Grid is tested first because GridLayoutManager extends LinearLayoutManager and would
        // otherwise take the linear branch; other layout managers get no drawing.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            drawGridBoundsLine(c, parent, state);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();

            // A horizontal list gets vertical bands between its items; a vertical list gets
            // horizontal bands under each row.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                drawVerticalLine(c, parent, state);
            } else {
                drawHorizontalLine(c, parent, state);
            }
        }

    }

    /**
     * Paints a band under each attached child, spanning the list width minus parent padding and
     * the DividerSize side paddings.
     */
    private void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        DividerSize actualDviderSize = getActualDviderSize(mDivider.getIntrinsicHeight());
        int size = actualDviderSize.dividerHeight;

        final int left = parent.getPaddingLeft() + actualDviderSize.paddingLeft;
        final int right = parent.getWidth() - parent.getPaddingRight() - actualDviderSize.paddingRight;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts below the child's bottom margin, e.g. child bottom 200, bottom
            // margin 4 and size 2 give a band from y 204 to 206.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + size;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Mirror of drawHorizontalLine: a band right of each child's right margin, spanning the list
     * height minus top and bottom padding.
     */
    private void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Fallback is also taken from intrinsic height here, while getItemOffsets takes the
        // horizontal-list size from intrinsic width.
        DividerSize actualDviderSize = getActualDviderSize(mDivider.getIntrinsicHeight());
        // Only the width is used; the one-argument DividerSize sets width and height alike, so the
        // fallback is square.
        int size = actualDviderSize.dividerWidth;

        final int top = parent.getPaddingTop() + actualDviderSize.paddingTop;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - actualDviderSize.paddingBottom;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + size;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }


    /**
     * Grid drawing for both orientations, driven by each child's adapter position, the span lookup
     * and the decoration sizes the layout manager reports back from getItemOffsets.
     */
    private void drawGridBoundsLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup gridLookup = gridLayoutManager.getSpanSizeLookup();

        // No drawable or no attached children leaves nothing to draw.
        if (mDivider == null || gridLayoutManager.getChildCount() == 0) return;

        // 获取的GridLayout的列数
        int spanCount = gridLayoutManager.getSpanCount();
        int childCount = parent.getChildCount();

        // 纵向的GridLayoutManager
        if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
                int adapterPosition = parent.getChildAdapterPosition(childView);
                // The half-gap offsets computed next use integer division before becoming float:
                // left decoration 10 and dividerWidth 2 give (10 + 1 - 2) / 2 = 4, and since the
                // bottom decoration is dividerHeight + paddingBottom, vdhs reduces to
                // (paddingBottom + 1) / 2, e.g. 4 gives 2.
                int spanSize = gridLookup.getSpanSize(adapterPosition);

                // 当前条目占的列索引
                int spanIndex = gridLookup.getSpanIndex(adapterPosition,
                                                        gridLayoutManager
                                                        .getSpanCount());

                // 左右偏移的像素
                float hdws = (gridLayoutManager.getLeftDecorationWidth(childView) + 1 - mDividerSize.dividerWidth) / 2;

                // 上下偏移的像素
                float vdhs = (gridLayoutManager.getBottomDecorationHeight(childView) + 1 - mDividerSize.dividerHeight) / 2;

                // 是否是第一行
                boolean isLastRow = adapterPosition + spanSize <= gridLayoutManager.getSpanCount();

                // 非第一行的行首条目
                if (!isLastRow && spanIndex == 0) {
                    // The flag above is true when the item ends within the first spanCount
                    // positions (spanCount 3: positions 0 to 2 with span 1), so this runs for the
                    // first item of each later row and draws one full-width band above that row,
                    // inset by the left decoration on both sides.
                    final int left = gridLayoutManager.getLeftDecorationWidth(childView);
                    final int right = parent.getWidth() - gridLayoutManager.getLeftDecorationWidth(childView);
                    // The band starts half a gap above the child, raised further by paddingTop;
                    // its height is dividerHeight less both vertical paddings.
                    final int top = (int) (childView.getTop() - vdhs) - mDividerSize.paddingTop;
                    final int bottom = top + mDividerSize.dividerHeight - (mDividerSize.paddingTop + mDividerSize.paddingBottom);
                    mDivider.setBounds(left, top, right, bottom); // 画水平线
                    mDivider.draw(c);
                }

                // 是否是最后一列
                boolean isLastColumn = spanIndex + spanSize == spanCount;

                // An item whose span end reaches spanCount (spanIndex 2, size 1, count 3) gets no
                // band on its right.
                if (!isLastColumn) {
                    final int left = (int) (childView.getRight() + hdws);
                    final int right = left + mDividerSize.dividerWidth - (mDividerSize.paddingLeft + mDividerSize.paddingRight);
                    // Items past the first row start the vertical band half a gap higher so it
                    // meets the horizontal band above; first-row items start at the child's top.
                    int top = (adapterPosition + spanSize - 1 >= spanCount) ? (int) (childView.getTop() - vdhs) : childView.getTop();
                    int bottom = (int) (childView.getBottom() + vdhs);
                    mDivider.setBounds(left, top, right, bottom); // 画竖线
                    mDivider.draw(c);
                }
            }
        }
        else {
            // Horizontal grid: spans run down the screen, so the first item of each later column
            // gets a full-height band on its left and items not at the last span get a band below
            // them.
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
                int adapterPosition = parent.getChildAdapterPosition(childView);
                int spanSize = gridLookup.getSpanSize(adapterPosition);

                // 占一列的索引
                int spanIndex = gridLookup.getSpanIndex(adapterPosition, gridLayoutManager.getSpanCount());

                float hdws = (gridLayoutManager.getRightDecorationWidth(childView) + 1 - mDividerSize.dividerWidth) / 2;
                float vdhs = (gridLayoutManager.getTopDecorationHeight(childView) + 1 - mDividerSize.dividerHeight) / 2;

                // Same first-line test as the vertical branch, here applied to the first column.
                boolean isLastRow = adapterPosition + spanSize <= gridLayoutManager.getSpanCount();
                if (!isLastRow && spanIndex == 0) {    // 画左侧竖线
                    // The band starts half a gap left of the child, moved further left by
                    // paddingLeft.
                    final int left = (int) (childView.getLeft() - hdws) - mDividerSize.paddingLeft;
                    // The width of this line is dividerWidth less the left and right padding.
                    final int right = left + mDividerSize.dividerWidth - (mDividerSize.paddingLeft + mDividerSize.paddingRight);
                    final int top = gridLayoutManager.getRightDecorationWidth(childView);
                    final int bottom = parent.getHeight() - gridLayoutManager.getTopDecorationHeight(childView);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

                boolean isLastColumn = (spanIndex + spanSize == spanCount);
                if (!isLastColumn) { // 画底部横线
                    int left = childView.getLeft();
                    // Items past the first spanCount positions stretch the band half a gap to the
                    // left so it meets the column band.
                    if (adapterPosition + spanSize - 1 >= spanCount) {
                        left = (int) (childView.getLeft() - hdws);
                    }
                    final int right = (int) (childView.getRight() + vdhs);
                    final int top = (int) (childView.getBottom() + hdws);
                    final int bottom = top + mDividerSize.dividerHeight;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

            }
        }
    }

    /**
     * Returns the set size when present; otherwise it builds a square DividerSize from the given
     * intrinsic dimension, with a negative value replaced by DEFAULT_DIVIDERSIZE, allocating a new
     * object on each call.
     */
    private DividerSize getActualDviderSize(int dviderSize) {
        return mDividerSize != null ? mDividerSize : new DividerSize(dviderSize < 0 ? DEFAULT_DIVIDERSIZE : dviderSize);
    }



    /**
     * Reserves the space onDraw paints into; the layout manager later reports these amounts
     * through getLeftDecorationWidth and similar calls used in drawGridBoundsLine.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int adapterPosition = parent.getChildAdapterPosition(view);
            int spanCount = gridLayoutManager.getSpanCount();
            if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                // 第一行设置顶部间距
                if (layoutParams.getSpanSize() + adapterPosition - 1 < spanCount) {
                    // First-row test: position 2 with span size 1 and spanCount 3 gives 1 + 2 - 1
                    // = 2 < 3, so it gets top padding; position 3 gives 3 and does not.
                    outRect.top = mDividerSize.paddingTop;
                }
                // Right and bottom space is reserved on every item, including those in the last
                // column and last row.
                outRect.right = mDividerSize.dividerWidth + mDividerSize.paddingRight;
                outRect.bottom = mDividerSize.dividerHeight + mDividerSize.paddingBottom;
                outRect.left = mDividerSize.paddingLeft;
            }
            // 横向的GridLayoutManager
            else {
                // The first column of a horizontal grid gets left padding, by the same position
                // test as the vertical first row.
                if (layoutParams.getSpanSize() + adapterPosition - 1 < spanCount) {
                    outRect.left = mDividerSize.paddingLeft;
                }
                // In a horizontal grid only items not ending at the last span get bottom space.
                if (layoutParams.getSpanIndex() + layoutParams.getSpanSize() != spanCount) {
                    outRect.bottom = mDividerSize.dividerHeight + mDividerSize.paddingBottom;
                }
                // Right space is reserved on every item, since columns follow one another
                // horizontally.
                outRect.right = mDividerSize.dividerWidth + mDividerSize.paddingRight;
                outRect.top = mDividerSize.paddingTop;
            }
        }
        else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Offsets put the space at the right for horizontal lists and at the bottom for
                // vertical ones, matching where onDraw draws to the right in horizontal lists and
                // below children in vertical ones.
                outRect.set(0, 0, getActualDviderSize(mDivider.getIntrinsicWidth()).dividerWidth, 0);
            } else {
                outRect.set(0, 0, 0, getActualDviderSize(mDivider.getIntrinsicHeight()).dividerHeight);
            }

        }
    }

    /**
     * Thickness and padding in pixels: width applies to vertical bands, height to horizontal ones,
     * and padding both enlarges reserved offsets and shifts or shortens drawn bands.
     */
    public static class DividerSize {
        public int paddingLeft = 0;
        public int paddingRight = 0;
        public int paddingTop = 0;
        public int paddingBottom = 0;

        /**
         * Equal thickness both ways with zero padding; this is the form the intrinsic-size
         * fallback builds.
         */
        public DividerSize(int dividerSize) {
            this.dividerWidth = this.dividerHeight = dividerSize;
        }

        public DividerSize(int dividerWidth, int dividerHeight, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            this.dividerWidth = dividerWidth;
            this.dividerHeight = dividerHeight;
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
        }

        public DividerSize(int dividerWidth, int dividerHeight) {
            this(dividerWidth, dividerHeight, 0, 0, 0, 0);
        }

        public int dividerWidth = 0;
        public int dividerHeight = 0;

        /**
         * Full vertical extent, e.g. paddingTop 2, dividerHeight 1 and paddingBottom 3 give 6.
         */
        public int getHeight() {
            return paddingTop + dividerHeight + paddingBottom;
        }

        public int getWidth() {
            return paddingLeft + dividerWidth + paddingRight;
        }

    }
}
