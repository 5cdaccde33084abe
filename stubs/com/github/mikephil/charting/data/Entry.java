// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): one value of a chart.
package com.github.mikephil.charting.data;

/** A value; the index of its x label is not used by this stand-in. */
public class Entry {
    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
