/*
 * Shows a caller's view in a white rounded bubble whose arrow points at an anchor view. The
 * popup's content is an inner layout that draws the bubble shape itself and pads its children
 * clear of the arrow. show() first sets the arrow side and offset on that layout, measures it at
 * its natural size, then places the popup at screen coordinates so the arrow tip lines up with the
 * anchor's centre.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 气泡弹窗: shows a view inside a white rounded bubble whose arrow points at the anchor view.
 */
public class BubblePopupWindow extends PopupWindow {

    /**
     * The popup's single content view; callers' views go inside it through setBubbleView.
     */
    private final BubbleLayout mBubbleLayout;

    public BubblePopupWindow(Context context) {
        super(context);
        mBubbleLayout = new BubbleLayout(context);
        setContentView(mBubbleLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background plus outside-touchable lets a tap outside dismiss the popup; it is
        // transparent so only the drawn bubble shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBubbleView(View view) {
        // Replaces any earlier content, so the bubble holds one view at a time.
        mBubbleLayout.removeAllViews();
        mBubbleLayout.addView(view);
    }

    /**
     * Shows the bubble below (Gravity.BOTTOM) or above (Gravity.TOP) the anchor, placed so that
     * its arrow, drawn arrowOffset pixels from the bubble's left edge, points at the anchor's
     * horizontal centre.
     */
    public void show(View anchor, int gravity, float arrowOffset) {
        // A second call while shown is ignored, so the arrow and position do not move.
        if (isShowing()) return;
        // Any gravity other than TOP counts as below, BOTTOM and CENTER included.
        boolean below = gravity != Gravity.TOP;
        mBubbleLayout.setArrow(below, arrowOffset);
        // An unspecified measure gives the bubble's natural size, needed for the above case, where
        // y subtracts its height.
        mBubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // With the anchor at x=100 and width 60 and arrowOffset 40, x = 100 + 30 - 40 = 90, so the
        // arrow sits at 130, the anchor's centre.
        int x = (int) (location[0] + anchor.getWidth() / 2f - arrowOffset);
        // Below, the bubble's top meets the anchor's bottom; above, its bottom meets the anchor's
        // top, e.g. anchor top 500 and bubble height 120 give y = 380.
        int y = below ? location[1] + anchor.getHeight() : location[1] - mBubbleLayout.getMeasuredHeight();
        // LEFT|TOP makes x and y the bubble's top-left corner in screen coordinates.
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
    }

    /**
     * Draws the bubble: a rounded rectangle and a triangle on its top or bottom edge.
     */
    private static class BubbleLayout extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final RectF mRect = new RectF();
        private final float mArrowHeight;
        private final float mRadius;
        /**
         * Set by setArrow and read in onDraw.
         */
        private boolean mArrowUp = true;
        private float mArrowOffset;

        BubbleLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            // The arrow height is also half the width of the arrow's base, which runs from x -
            // height to x + height.
            mArrowHeight = 8 * density;
            mRadius = 6 * density;
            mPaint.setColor(Color.WHITE);
            mPaint.setShadowLayer(2 * density, 0, 0, 0x33000000);
            // The software layer lets the shadow layer show on the drawn path.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // Starts with an up arrow at offset 0 so the padding is valid before show() sets it.
            setArrow(true, 0);
        }

        void setArrow(boolean up, float offset) {
            mArrowUp = up;
            mArrowOffset = offset;
            // At density 2, radius 12 gives pad 6 and arrow 16, so the arrow side is padded 22 and
            // the other sides 6.
            int pad = (int) (mRadius / 2);
            int arrow = (int) mArrowHeight;
            setPadding(pad, up ? arrow + pad : pad, pad, up ? pad : arrow + pad);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            // The rectangle leaves out the strip on the arrow's side, so the triangle fills it.
            float top = mArrowUp ? mArrowHeight : 0;
            float bottom = mArrowUp ? h : h - mArrowHeight;
            mRect.set(0, top, w, bottom);
            // The arrow is kept inside the straight part of the edge.
            float x = Math.max(mRadius + mArrowHeight, Math.min(w - mRadius - mArrowHeight, mArrowOffset));
            mPath.reset();
            // The rectangle and triangle share one path, so they are filled and shadowed as a
            // single shape.
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            if (mArrowUp) {
                mPath.moveTo(x - mArrowHeight, top);
                mPath.lineTo(x, 0);
                mPath.lineTo(x + mArrowHeight, top);
            } else {
                mPath.moveTo(x - mArrowHeight, bottom);
                mPath.lineTo(x, h);
                mPath.lineTo(x + mArrowHeight, bottom);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
            // The children are drawn after onDraw, so they appear on top of the bubble.
            super.onDraw(canvas);
        }
    }
}
