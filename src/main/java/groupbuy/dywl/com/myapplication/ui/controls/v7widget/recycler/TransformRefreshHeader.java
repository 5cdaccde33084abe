/*
 * Pull-to-refresh header that shows or hides itself by setting the layout-param height of an
 * inflated container, and swaps images to match one of four integer states. The list calls onMove
 * while the finger drags and releaseAction when it lifts. A pull past mMeasuredHeight moves the
 * state from 0 to 1, and releasing in state 1 moves it to 2 and holds the header at full height.
 * refreshComplete then moves it to 3, and reset animates the height to 0 and goes back to state 0.
 * Delayed steps use a Handler on the calling thread.
 */
package groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.Logger;

/**
 * 下拉刷新头特效
 */
public class TransformRefreshHeader extends LinearLayout implements BaseRefreshHeader {

    private LinearLayout mContainer;

    /**
     * 0 is idle or pulled less than the threshold, 1 is pulled past it, 2 is refreshing, 3 is
     * finished; only setState writes it.
     */
    private int mState = 0;
    private ImageView view01;
    private ImageView view02;
    private ImageView view03;
    private AnimationDrawable animFrame02;
    private AnimationDrawable animFrame01;
    private AnimationDrawable animFrame03;

    private static final int ROTATE_ANIM_DURATION = 180;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    /**
     * Pull threshold in pixels and the height held while refreshing; it is fixed at 200, not
     * measured from the layout.
     */
    public int mMeasuredHeight = 200;

    public TransformRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTemplate(context);
    }

    public TransformRefreshHeader(Context context) {
        this(context, null);
    }

    public TransformRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initTemplate(Context context) {
        // Inflated with a null parent, so the layout's root params are dropped; the container is
        // added with zero height so the header starts hidden.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_transform_refresh_header, null);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        ((BitmapDrawable) context.getResources().
                getDrawable(R.mipmap.img_arrow_down)).getBitmap();
        ((BitmapDrawable) context.getResources().
                getDrawable(R.mipmap.img_arrow_down)).getBitmap();

        view01 = (ImageView) mContainer.findViewById(R.id.view01);
        view02 = (ImageView) mContainer.findViewById(R.id.view02);
        view03 = (ImageView) mContainer.findViewById(R.id.view03);

        // Each frame lasts Integer.MAX_VALUE, so the AnimationDrawable acts as a two-image switch
        // driven through selectDrawable rather than as a playing animation.
        animFrame02 = new AnimationDrawable();
        animFrame02.addFrame(getResources().getDrawable(R.mipmap.add_business), Integer.MAX_VALUE);
        animFrame02.addFrame(getResources().getDrawable(R.mipmap.address), Integer.MAX_VALUE);
        view02.setImageDrawable(animFrame02);

        animFrame01 = new AnimationDrawable();
        animFrame01.addFrame(getResources().getDrawable(R.mipmap.image_chooser_camera), Integer.MAX_VALUE);
        animFrame01.addFrame(getResources().getDrawable(R.mipmap.img_coin), Integer.MAX_VALUE);
        view01.setImageDrawable(animFrame01);

        animFrame03 = new AnimationDrawable();
        animFrame03.addFrame(getResources().getDrawable(R.mipmap.img_gift), Integer.MAX_VALUE);
        animFrame03.addFrame(getResources().getDrawable(R.mipmap.img_travel), Integer.MAX_VALUE);
        view03.setImageDrawable(animFrame03);

        // Only view02 starts visible, and setState never shows view01 or view03.
        view01.setVisibility(INVISIBLE);
        view03.setVisibility(INVISIBLE);
    }

    @Override
    public void setState(int state, CharSequence... texts) {
        // A call with the current state returns at once, so onMove can call this on every move
        // without redoing the image changes.
        if (state == mState) return;
        // Entering refreshing (2) switches view02 to its second frame, and finishing (3) switches
        // it back to the first; the remaining states only hide the side images.
        if (state == 2) {
            view01.setVisibility(INVISIBLE);
            view03.setVisibility(INVISIBLE);
            animFrame02.selectDrawable(1);
        } else if (state == 3) {
            animFrame02.selectDrawable(0);
        } else {
            view01.setVisibility(INVISIBLE);
            view03.setVisibility(INVISIBLE);
        }
        switch (state) {
            case 0:
                if (mState == 1) {
                }
                if (mState == 2) {
                }
                break;
            case 1:
                if (mState != 1) {
                }
                break;
            case 2:
                break;
            case 3:
                if (texts != null && texts.length > 0 && !TextUtils.isEmpty(texts[0])) {
                } else {

                }
                break;
            default:
        }
        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void refreshComplete(CharSequence... msg) {
        // Shows the finished state at once, then schedules reset after 350 ms if the first message
        // is non-empty, otherwise after 200 ms. new Handler() binds to the calling thread's
        // Looper, so this must run on a thread that has one, such as the main thread.
        setState(3, msg);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                reset();
            }
        }, msg != null && msg.length > 0 && !TextUtils.isEmpty(msg[0]) ? 350 : 200);
    }

    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0, so a long upward drag can't push the container below
        // hidden.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        // Returns the requested layout-param height, not the measured one, so a new value shows
        // here as soon as setVisibleHeight runs, before any layout pass.
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public int getOnceDisplayTime() {
        return 1000;
    }

    @Override
    public void onMove(float offset) {
        // Upward moves are ignored while the header is fully hidden; otherwise each offset adds to
        // the height, e.g. height 120 and offset -30 give 90.
        if (getVisibleHeight() > 0 || offset > 0) {
            setVisibleHeight(((int) offset + getVisibleHeight()));
            Logger.logErrorDefault((int) offset + getVisibleHeight());
            // In states 2 and 3 a drag still resizes the header but leaves the state alone.
            if (mState <= 1) { // 未处于刷新状态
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
        // Only a release past the threshold from state 0 or 1 starts a refresh and returns true. A
        // 250 px pull in state 1 becomes state 2 and animates from 250 to 200; a 150 px pull in
        // state 0 animates to 0 and returns false.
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

    public void reset() {
        // The height collapses over 300 ms but the state returns to 0 after 200 ms, so state 0 is
        // set before the collapse finishes.
        smoothScrollTo(0);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setState(0);
            }
        }, 200);
    }

    private void smoothScrollTo(int destHeight) {
        // Animates from the current visible height to destHeight over 300 ms, passing each frame's
        // value to setVisibleHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
