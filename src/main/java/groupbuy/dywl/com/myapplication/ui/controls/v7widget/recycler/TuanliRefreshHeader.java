/*
 * Pull-to-refresh header whose visible height is the layout-param height of an inflated container;
 * it shows a resting image, replaced by a TuanliDrawable animation while refreshing. The list
 * calls onMove during the drag and releaseAction on lift. Crossing the measured content height
 * moves the state from 0 to 1, releasing in state 1 moves it to 2, and refreshComplete moves 2 to
 * 3 and animates back. When the height reaches 0 the state returns to 0 and the back-to-origin
 * listener is called. onMeasure creates the drawable once the refresh image has a size, and until
 * then setState only records the state.
 */
package groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.progressindicator.OnRefreshHeaderBackToOriginListener;

/**
 * 下拉刷新头特效
 */
public class TuanliRefreshHeader extends LinearLayout implements BaseRefreshHeader {

    private ViewGroup container;
    private ImageView ivRefresh;
    private ImageView ivNormal;
    private int mState = 0;
    /**
     * Natural content height, captured before the header is collapsed; it is both the pull
     * threshold and the height held while refreshing.
     */
    private int mMeasuredHeight;

    /**
     * Built once, in onMeasure; stays null until a measure pass gives ivRefresh a positive size.
     */
    private TuanliDrawable mTuanliDrawable;

    private OnRefreshHeaderBackToOriginListener mOnBackToOriginListener;

    public TuanliRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTemplate(context);
    }

    public TuanliRefreshHeader(Context context) {
        this(context, null, 0);
    }

    public TuanliRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initTemplate(Context context) {

        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_tuanli_refresh_header, null);
        LayoutParams defLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        defLayoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(defLayoutParams);
        setPadding(0, 0, 0, 0);
        addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.BOTTOM);
        ivRefresh = (ImageView) container.findViewById(R.id.ivRefresh);
        ivNormal = (ImageView) container.findViewById(R.id.ivNormal);

        // Measured before setVisibleHeight(0), so mMeasuredHeight reflects the layout at its
        // natural height, not the collapsed one.
        measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMeasuredHeight = getMeasuredHeight();
        ivRefresh.setVisibility(INVISIBLE);
        // Replaces the WRAP_CONTENT value in the container's params, so getVisibleHeight starts at
        // 0 rather than a negative constant.
        setVisibleHeight(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(ivRefresh, widthMeasureSpec, heightMeasureSpec);
        // TuanliDrawable needs a fixed pixel size for its buffer, so it waits for positive
        // measured dimensions and is built only once.
        if (mTuanliDrawable == null && ivRefresh.getMeasuredWidth() > 0 && ivRefresh.getMeasuredHeight() > 0) {
            mTuanliDrawable = new TuanliDrawable(getContext(), ivRefresh.getMeasuredWidth(), ivRefresh.getMeasuredHeight());
            ivRefresh.setImageDrawable(mTuanliDrawable);
        }
    }

    @Override
    public void onMove(float offset) {
        // Upward moves are ignored while the header is hidden; otherwise the offset adds to the
        // height, which clamps at 0.
        if (getVisibleHeight() > 0 || offset > 0) {
            setVisibleHeight((int) offset + getVisibleHeight());
            // Only states 0 and 1 follow the pull; while refreshing or finished, dragging changes
            // the height but not the state.
            if (mState <= 1) { // 未处于刷新状态
                Logger.logErrorDefault("getVisibleHeight:" + getVisibleHeight() + "\tmMeasuredHeight:" + mMeasuredHeight);
                if (getVisibleHeight() > mMeasuredHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // Returns true only when this release starts a refresh. While refreshing the header
        // settles at mMeasuredHeight; otherwise it collapses to 0. For example, a pull under the
        // threshold in state 0 animates to 0 and returns false.
        if (getVisibleHeight() > mMeasuredHeight && mState < 2) {
            setState(2);
            isOnRefresh = true;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (mState == 2 && height <= mMeasuredHeight) {
        }
        int destHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (mState == 2) {
            destHeight = mMeasuredHeight;
        }
        smoothScrollTo(destHeight);

        return isOnRefresh;
    }

    private void reset() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.setStartDelay(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                setVisibleHeight(animatedValue);
                // Every frame whose value is at or below 0 resets the state and calls the
                // listener; setState ignores the repeats, but the listener runs on each such
                // frame.
                if (animatedValue <= 0) {
                    setState(0);
                    if (mOnBackToOriginListener != null) {
                        mOnBackToOriginListener.onBackToOrigin();
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void refreshComplete(CharSequence... msg) {
        // Ignored unless refreshing. State 3 stops the animation and restores the resting image,
        // and the collapse then sets state 0 when it reaches 0. The messages are not used.
        if (mState == 2) {
            setState(3);
            reset();
        }
    }

    @Override
    public void setState(int state, CharSequence... msg) {
        if (state == mState) return;
        // Before the drawable exists there is nothing to start or stop, so only the state is
        // recorded.
        if (mTuanliDrawable == null) {
            mState = state;
            return;
        }

        switch (state) {
            case 0: {
                mTuanliDrawable.stop();
                ivRefresh.setVisibility(INVISIBLE);
                ivNormal.setVisibility(VISIBLE);
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                // Refreshing removes the resting image with GONE so the animation takes its place;
                // states 0 and 3 stop the drawable and bring the resting image back.
                ivRefresh.setVisibility(VISIBLE);
                ivNormal.setVisibility(GONE);
                mTuanliDrawable.start();
                break;
            }
            case 3: {
                mTuanliDrawable.stop();
                ivRefresh.setVisibility(INVISIBLE);
                ivNormal.setVisibility(VISIBLE);
                break;
            }
        }
        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }


    @Override
    public int getVisibleHeight() {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        return layoutParams.height;
    }

    @Override
    public int getOnceDisplayTime() {
        // Delegates to the drawable's 3000 ms progress duration, so it needs the drawable that the
        // first measure creates.
        return mTuanliDrawable.getOnceDisplayTime();
    }

    public void setOnBackToOriginListener(OnRefreshHeaderBackToOriginListener listener) {
        this.mOnBackToOriginListener = listener;
    }

    private void setVisibleHeight(int height) {
        // Negative heights clamp to 0; writing the params back requests a layout, so the header
        // resizes.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = height;
        container.setLayoutParams(layoutParams);
        container.invalidate();
    }
}
