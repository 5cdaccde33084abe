/*
 * Draws a looping spinner: a row of short dots runs around a circle inside the view, with round
 * caps so each one-pixel segment shows as a dot. The first measure with a positive size builds the
 * circle once and measures its length. A repeating 2.5-second animator sets progress from 0 to 1
 * and redraws the view on each frame. onDraw places each dot at an eased distance along the
 * circle. The requested state (mIsActive) and the running state (mActivated) work together with
 * isActive, the attach and detach callbacks and visibility changes to start and stop the animator.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import groupbuy.dywl.com.myapplication.AppResources;

/**
 * A progress ring
 */
public class ProgressRing extends View {

    /**
     * Requested state, from the XML attribute or isActive; mActivated below records whether this
     * view has started the animator.
     */
    private boolean mIsActive;

    private Path mPath;

    private ValueAnimator valueAnimator;

    private PathMeasure mPathMeasure;
    private float pathLength;

    /**
     * Reused scratch path that collects every dot segment for one frame; onDraw resets it first.
     */
    private Path dst = new Path();
    private Paint mPaint;

    /**
     * Latest animated value in 0..1, written by the update listener and read by onDraw.
     */
    private float progress;

    private boolean mActivated = false;

    public ProgressRing(Context context) {
        this(context, null);
    }

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        mIsActive = true;
        int color = Color.WHITE;

        final float density = getContext().getResources().getDisplayMetrics().density;
        // Default stroke of 6dp rounded to whole pixels, e.g. density 2.0 gives 12.5, which
        // truncates to 12.
        float strokeWidth = (float) (int) (6 * density + 0.5);

        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, AppResources.StyleableAttrs.ProgressRing);
            // Only attributes actually present in the XML are visited, so absent ones keep the
            // defaults above.
            int N = arr.getIndexCount();

            for (int i = 0; i < N; ++i) {
                // attribute indexes: 0 = color, 1 = active, 2 = stroke width
                switch (arr.getIndex(i)) {
                    case 0:
                        color = arr.getColor(arr.getIndex(i), color);
                        break;
                    case 2:
                        strokeWidth = arr.getDimension(arr.getIndex(i), strokeWidth);
                        break;
                    case 1:
                        mIsActive = arr.getBoolean(arr.getIndex(i), mIsActive);
                        break;
                }
            }
            arr.recycle();
        }
        mPaint.setColor(color);
        mPaint.setStrokeWidth(strokeWidth);

        // Keyframes 0, 0.5 and 1 over 2500 ms, repeated with no end.
        valueAnimator = ValueAnimator.ofFloat(0, 0.5f, 1f).setDuration(2500);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // An inactive ring from XML starts hidden and its animator is not started.
        if (!mIsActive) {
            this.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Interpolator following a cubic Bezier curve from (0,0) to (1,1)
     * shaped by two control points.
     */
    public static class CubicBezierInterpolator implements TimeInterpolator {

        private PointF mControlPoint1;
        private PointF mControlPoint2;

        /**
         * Creates a new BezierInterpolator with custom control points.
         *
         * @param x1 X first control point
         * @param y1 Y first control point
         * @param x2 X second control point
         * @param y2 Y second control point
         */
        public CubicBezierInterpolator(final float x1, final float y1, final float x2, final float y2) {
            mControlPoint1 = new PointF();
            mControlPoint1.x = x1;
            mControlPoint1.y = y1;

            mControlPoint2 = new PointF();
            mControlPoint2.x = x2;
            mControlPoint2.y = y2;

        }

        private static final int ACCURACY = 4096; // more equals more precise, but with perfomance issues!
        /**
         * Search position carried between calls, so each call resumes where the last one stopped;
         * this assumes the input keeps rising between calls.
         */
        private int mLastI = 0;

        /**
         * Evaluates one coordinate of a cubic Bezier curve at parameter t.
         */
        private double cubicCurves(final float t, final float start, final float c1, final float c2, final float end) {
            // Bernstein weights of the cubic, e.g. t = 0.5 gives 0.125, 0.375, 0.375 and 0.125.
            final double ttt = Math.pow((1.0f - t), 3);
            final double tt = Math.pow((1.0f - t), 2);
            final double c = 3.0f * (1.0f - t) * Math.pow(t, 2.0f);
            final double d = Math.pow(t, 3.0f);

            return ttt * start + 3.0 * tt * t * c1 + c * c2 + d * end;
        }

        @Override
        public float getInterpolation(float input) {
            float playTime = input;

            // Linear scan for the first sample t whose x reaches the input; if none does, playTime
            // keeps the last tried t, 4095/4096.
            for (int i = mLastI; i < ACCURACY; i++) { //epsilon == 1/4096
                final float t = i / (float) ACCURACY;
                playTime = t;
                final double x = cubicCurves(t, 0, mControlPoint1.x, mControlPoint2.x, 1);
                if (x >= input) {
                    mLastI = i;
                    break;
                }
            }

            final double value = cubicCurves(playTime, 0, mControlPoint1.y, mControlPoint2.y, 1);

            // The y value for that t is returned, but anything above 0.96 snaps to 1 and resets
            // the scan for the next cycle.
            if (value > 0.96) { // snap to the end and restart the search from the beginning
                mLastI = 0;
                return 1;
            }
            return (float) value;
        }
    }

    public static class DecelerateAccelerateInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(final float input) {
            // Rises along a sine to about 0.494 at 0.45; the second branch gives about 0.506 at
            // 0.5 and about 1.078 at 1.0, since sin(1.05π) is negative.
            if (input <= 0.45) {
                return 1.0F * (float) Math.sin(input * Math.PI) / 2.0F;
            } else {
                return (float) (2.0f - Math.sin((input + 0.05) * Math.PI)) / 2.0F;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The path is built once only, so later size changes keep the first circle; radius holds
        // the smaller side and is used as the full side of the square bounds.
        if (width > 0 && height > 0 && mPath == null) {
            mPath = new Path();
            float radius = width > height ? height : width;
            // Insetting by half the stroke keeps the stroke inside the view bounds.
            float padding = mPaint.getStrokeWidth()/2;
            RectF r = new RectF(padding, padding, radius - padding, radius - padding);
            mPath.addArc(r, -90f, 359.9f);
            mPathMeasure = new PathMeasure(mPath, true);
            pathLength = mPathMeasure.getLength();
            // The animation starts here because onDraw needs mPathMeasure to exist.
            if (mIsActive) {
                isActive(mIsActive);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dst.reset();
        // Near the end of a cycle, an extra dot is drawn at the start of the path.
        if(progress >= 0.98){
            mPathMeasure.getSegment(0, 1, dst, true);
            canvas.drawPath(dst, mPaint);
        }
        // trailing dots behind the leading one, depending on how far the progress has gone
        switch ((int) (progress / 0.05)) {
            case 0:
                break;
            default:
                // Each trailing dot lags by k·(1 − progress), so the dots spread apart early in
                // the cycle and meet at progress 1.
                float p = progress - 0.15f * (1f - progress);
                float startStop3 = -pathLength * p * p + p * (2 * pathLength);
                mPathMeasure.getSegment(startStop3, startStop3 + 1, dst, true);
            case 2:
                p = progress - 0.1f * (1f - progress);
                float startStop1 = -pathLength * p * p + p * (2 * pathLength);
                mPathMeasure.getSegment(startStop1, startStop1 + 1, dst, true);
            case 1:
                p = progress - 0.05f * (1f - progress);
                float startStop2 = -pathLength * p * p + p * (2 * pathLength);
                mPathMeasure.getSegment(startStop2, startStop2 + 1, dst, true);
                break;
        }
        // Ease-out distance L·(2p − p²): with L = 100 and p = 0.5 the dot sits at 75.
        float startStop = -pathLength * progress * progress + progress * (2 * pathLength);
        mPathMeasure.getSegment(startStop, startStop + 1, dst, true);
        canvas.drawPath(dst, mPaint);
    }

    @Override
    public void setForeground(Drawable foreground) {
        // Only a ColorDrawable changes the ring colour; other drawables are ignored, and nothing
        // is passed to the superclass.
        if (!isInEditMode()) {
            if (mPaint != null) {
                if (foreground instanceof ColorDrawable) {
                    mPaint.setColor(((ColorDrawable) foreground).getColor());
                }
            }
        }
    }

    @Override
    public Drawable getForeground() {
        // Returns a new ColorDrawable built from the current paint colour on every call.
        return new ColorDrawable(mPaint.getColor());
    }

    /**
     * Starts or stops the ring animation and shows or hides the view.
     */
    public void isActive(boolean value) {
        // The mActivated guard stops repeated calls from restarting the animator mid-cycle.
        mIsActive = value;
        if (value) {
            if (!mActivated) {
                setVisibility(View.VISIBLE);
                valueAnimator.start();
                mActivated = true;
            }
        } else {
            if (mActivated) {
                setVisibility(View.INVISIBLE);
                valueAnimator.cancel();
                mActivated = false;
            }
        }

    }

    public void setStrokeSize(float strokeSize) {
        // The arc inset was worked out from the stroke width at the first measure, so changing the
        // width later leaves the circle's size as it was.
        mPaint.setStrokeWidth(strokeSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //restart the animation once attached again
        if (mActivated) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        //stop the animation while detached
        if (mActivated) {
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes start or stop the animator only while the ring is requested active;
        // they also flip mActivated so that it stays consistent with isActive.
        if (mIsActive) {
            if (visibility == VISIBLE) {
                if (!mActivated) {
                    valueAnimator.start();
                    mActivated = true;
                }
            } else {
                if (mActivated) {
                    valueAnimator.cancel();
                    mActivated = false;
                }
            }
        }
    }
}
