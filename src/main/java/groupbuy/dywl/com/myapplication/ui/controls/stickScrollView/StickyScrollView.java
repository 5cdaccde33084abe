package groupbuy.dywl.com.myapplication.ui.controls.stickScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import groupbuy.dywl.com.myapplication.ui.controls.HeadZoomScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 粘性滚动: a {@link HeadZoomScrollView} that tells its {@link StickyScrollViewCallbacks} about
 * every scroll change, so a bar outside it can stick to the top once its place holder has
 * scrolled past.
 */
public class StickyScrollView extends HeadZoomScrollView {

    /**
     * Called in the order they were added. There is no removal.
     */
    private final List<StickyScrollViewCallbacks> mCallbacks = new ArrayList<>();

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The header image that grows when the view is pulled down at the top.
     */
    public void setScale(View headerImage) {
        setEnableMask(headerImage);
    }

    public void addCallbacks(StickyScrollViewCallbacks callbacks) {
        mCallbacks.add(callbacks);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super first. By this call the new scroll offset is already applied, so the window
        // positions the callbacks read are current.
        super.onScrollChanged(l, t, oldl, oldt);
        for (StickyScrollViewCallbacks callbacks : mCallbacks) {
            callbacks.onScrollChanged();
        }
    }
}
