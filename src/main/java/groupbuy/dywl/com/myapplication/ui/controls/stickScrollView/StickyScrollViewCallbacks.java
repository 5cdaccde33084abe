package groupbuy.dywl.com.myapplication.ui.controls.stickScrollView;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a sticky bar, laid out outside the scroll view, over its place holder inside the scroll
 * view, and at the scroll view's top once the place holder has scrolled above it.
 */
public class StickyScrollViewCallbacks {

    private final View mStickView;
    private final View mPlaceHolder;
    private final View mScrollView;
    /**
     * One array is reused for all three lookups, so each value is read out before the next call
     * overwrites it.
     */
    private final int[] mLocation = new int[2];

    public StickyScrollViewCallbacks(View stickView, View placeHolder, View scrollView) {
        mStickView = stickView;
        mPlaceHolder = placeHolder;
        mScrollView = scrollView;
    }

    /**
     * Moves the bar to max(place holder top, scroll view top), in window coordinates.
     */
    public void onScrollChanged() {
        mPlaceHolder.getLocationInWindow(mLocation);
        int placeHolderTop = mLocation[1];
        mScrollView.getLocationInWindow(mLocation);
        int target = Math.max(placeHolderTop, mLocation[1]);
        mStickView.getLocationInWindow(mLocation);
        // Subtracting the current translation gives the laid-out top, so repeated calls don't add
        // up. Example: laid out at 300, translated 50, target 200 gives translation -100.
        float untranslatedTop = mLocation[1] - mStickView.getTranslationY();
        mStickView.setTranslationY(target - untranslatedTop);
    }

    /**
     * After a layout pass: the place holder takes the bar's height, then the bar is placed again.
     */
    public void onGlobalLayout() {
        int height = mStickView.getHeight();
        ViewGroup.LayoutParams lp = mPlaceHolder.getLayoutParams();
        // Height 0 means the bar is not measured yet. Setting only on change avoids requesting a
        // new layout on every pass, which would call this again without end.
        if (height > 0 && lp.height != height) {
            lp.height = height;
            mPlaceHolder.setLayoutParams(lp);
        }
        onScrollChanged();
    }
}
