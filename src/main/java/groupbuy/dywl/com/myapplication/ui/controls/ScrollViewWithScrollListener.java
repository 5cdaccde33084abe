/*
 * Reports a ScrollView's vertical scroll offset to one listener on every scroll change.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewWithScrollListener extends ScrollView{

    private OnScrollChangedListener mListener;

    public ScrollViewWithScrollListener(Context context) {
        super(context);
    }

    public ScrollViewWithScrollListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithScrollListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mListener!=null) {
            // Only the new top offset t is passed on. The horizontal and previous values are
            // dropped.
            mListener.onScrollChanged(t);
        }
    }

    public interface  OnScrollChangedListener{
        void onScrollChanged(int t);
    }

    /**
     * Holds a single listener. Each call replaces the previous one, and passing null turns
     * reporting off.
     */
    public void addOnScrollChangedListener(OnScrollChangedListener mListener) {
        this.mListener = mListener;
    }
}
