// Stand-in for the Banner library (com.youth.banner): the page click listener.
package com.youth.banner.listener;

/** Told which page of the banner was clicked. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
