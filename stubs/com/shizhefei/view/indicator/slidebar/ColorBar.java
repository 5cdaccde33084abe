// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator): the bar marking the
// selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/** A bar of one colour, height pixels high, drawn along the bottom of the selected tab. */
public class ColorBar {
    private final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }
}
