/*
 * Keeps a ListView from scrolling but still lets taps select items. Move events are swallowed, and
 * a release counts as a click only when it lands on the row that was pressed.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {
    
    /**
     * Adapter position under the finger at ACTION_DOWN, or INVALID_POSITION if the finger was not
     * over a row.
     */
    private int mPosition;

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // MOVE is consumed without being dispatched, so the list never sees the drag and
                // cannot scroll.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Pressing row 2 and releasing over row 3 clears the pressed state and swallows
                // the event, so no click fires.
                if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
                    setPressed(false);
                    invalidate();
                    return true;
                }
                // This dispatches UP or CANCEL once and returns its result.
                return super.dispatchTouchEvent(ev);
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
