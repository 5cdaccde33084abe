// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator): styles tab texts by
// selection.
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** Gives text tabs one colour and size when selected and another when not. */
public class OnTransitionTextListener {
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;
    private boolean colorSet;
    private boolean sizeSet;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        colorSet = true;
        return this;
    }

    /** Text sizes in sp. */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        sizeSet = true;
        return this;
    }

    /** Styles a tab; tabs that are not TextViews are left as they are. */
    public void onTransition(View tabView, boolean selected) {
        if (!(tabView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tabView;
        if (colorSet) {
            textView.setTextColor(selected ? selectColor : unSelectColor);
        }
        if (sizeSet) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectSize : unSelectSize);
        }
    }
}
