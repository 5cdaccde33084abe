package groupbuy.dywl.com.myapplication.ui.controls.stickScrollView;

import android.view.ViewTreeObserver;

/**
 * Places the sticky bar again after every layout pass, when sizes and positions may have changed
 * without a scroll.
 */
public class StickyScrollViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final StickyScrollViewCallbacks mCallbacks;

    public StickyScrollViewGlobalLayoutListener(StickyScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void onGlobalLayout() {
        // Runs after every layout pass of the tree it is registered on, until the caller removes
        // it.
        mCallbacks.onGlobalLayout();
    }
}
