/*
 * A ViewPager whose touch handling catches any exception thrown by the base class while handling a
 * touch event, prints its stack trace, and reports the event as unhandled instead of letting the
 * exception propagate.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>
 * 滑动冲突 控制
 */
public class TouchViewPager extends ViewPager {
    public TouchViewPager(Context context) {
        super(context);
    }

    public TouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returning false after a caught exception means the pager does not consume this event.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returning false here leaves the gesture with the children instead of the pager taking it
        // over.
        return false;
    }
}
