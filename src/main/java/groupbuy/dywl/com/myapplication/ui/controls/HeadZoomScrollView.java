/*
 * Turns a downward drag at the very top of the scroll view into extra height for the zoom view
 * instead of a scroll. onTouchEvent tracks the pull in mPulling and mStartY. setZoom applies the
 * extra height, and the same offset to the course views. springBack animates the extra back to 0
 * on release. Until setEnableMask is called, touches go to ScrollView unchanged.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部放大的ScrollView: pulling down at the top makes the header view taller (an image with a
 * crop scale type appears to zoom) and moves the views laid over it along; on release the header
 * springs back.
 */
public class HeadZoomScrollView extends ScrollView {

    /**
     * Share of the finger's travel given to the header.
     */
    private static final float PULL_RATIO = 0.5f;

    private View mZoomView;
    /**
     * Empty rather than null, so setZoom can loop without a check when no course views were set.
     */
    private View[] mCourseViews = new View[0];
    /**
     * Rest height taken at the start of a pull; setZoom always sets this plus the extra.
     */
    private int mZoomViewHeight;
    private float mStartY;
    private boolean mPulling;
    private ValueAnimator mBackAnimator;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The views that move down with the header's bottom edge while it grows.
     */
    public void setCourseView(View... views) {
        mCourseViews = views;
    }

    /**
     * The header view that grows.
     */
    public void setEnableMask(View zoomView) {
        mZoomView = zoomView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    // A pull begins only when the content is scrolled to the top; otherwise the
                    // move scrolls as usual.
                    if (getScrollY() != 0) break;
                    // The start point is the first move at the top, not the touch-down, so the
                    // extra starts at 0 from there.
                    mStartY = ev.getY();
                    // While a spring-back is still running, the header is taller than its rest
                    // size, so the earlier base is kept instead of being measured again.
                    if (mBackAnimator == null || !mBackAnimator.isRunning()) {
                        mZoomViewHeight = mZoomView.getHeight();
                    }
                    if (mBackAnimator != null) mBackAnimator.cancel();
                    mPulling = true;
                }
                // Half the finger's travel, truncated: a 91 px drag adds 45 px.
                int distance = (int) ((ev.getY() - mStartY) * PULL_RATIO);
                // Dragging back above the start ends the pull, puts the header back at its base
                // and lets ScrollView handle the move.
                if (distance < 0) {
                    mPulling = false;
                    setZoom(0);
                    break;
                }
                setZoom(distance);
                // Consumed so the ScrollView does not also scroll while the header grows.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Only a release during a pull animates back, and the event still goes on to
                    // ScrollView.
                    springBack();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoom(int extra) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        // After the first pull the layout height is a fixed pixel value, even if the view was laid
        // out with a wrap or match size.
        lp.height = mZoomViewHeight + extra;
        mZoomView.setLayoutParams(lp);
        for (View view : mCourseViews) {
            if (view != null) view.setTranslationY(extra);
        }
    }

    private void springBack() {
        // The current extra, such as 45 px, is animated down to 0 over 200 ms.
        int extra = mZoomView.getLayoutParams().height - mZoomViewHeight;
        mBackAnimator = ValueAnimator.ofInt(extra, 0).setDuration(200);
        mBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setZoom, so the course views travel back together with
                // the header.
                setZoom((int) animation.getAnimatedValue());
            }
        });
        mBackAnimator.start();
    }
}
