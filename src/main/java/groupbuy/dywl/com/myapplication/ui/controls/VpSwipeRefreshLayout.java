/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it becomes mainly horizontal, so a
 * horizontally scrolling child keeps receiving it. ACTION_DOWN records the start point. On each
 * move, mIsVpDragger latches once horizontal travel passes the touch slop and exceeds vertical
 * travel. Interception is then refused until UP or CANCEL clears the flag.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * <p>
 * 解决 撞车的问题
 *
 */

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startY;

    private float startX;
    //判断是否在vp中拖动
    private boolean mIsVpDragger;

    /**
     * The touch slop, scaled for this device, is the distance a move must exceed before the
     * gesture counts as a horizontal drag.
     */
    private final int mTouchSlop;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once latched, every later move in the same gesture goes to the children without
                // being measured again.
                if (mIsVpDragger) {
                    return false;
                }

                final float endY = ev.getY();
                final float endX = ev.getX();
                final float distanceX = Math.abs(endX - startX);
                final float distanceY = Math.abs(endY - startY);
                // With a slop of 16, a move of 30 across and 10 down latches horizontal mode. A
                // move of 30 across and 40 down does not, so it falls through to the refresh
                // logic.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;

            default:
                break;
        }


        // Events not refused above go to SwipeRefreshLayout's own pull-to-refresh interception.
        return super.onInterceptTouchEvent(ev);
    }


}
