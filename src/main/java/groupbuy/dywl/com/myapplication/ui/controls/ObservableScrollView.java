/*
 * Forwards the scroll offsets from ScrollView.onScrollChanged to one optional ScrollListener.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import groupbuy.dywl.com.myapplication.common.callback.ScrollListener;

/**
 * ScrollView that reports every scroll change, old and new offsets, to a {@link ScrollListener}.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollListener mScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's own scroll handling is done before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            // Passing this lets one listener serve several scroll views and tell them apart.
            mScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
