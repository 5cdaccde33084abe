// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the slices of a pie.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The entries of a pie with their colours (used in turn) and how they are drawn; the label is not drawn. */
public class PieDataSet {
    private final List<Entry> entries;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private int valueTextColor = Color.BLACK;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** Degrees left empty between slices. */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** How far, in pixels, a highlighted slice moves out; this stand-in highlights no slice. */
    public void setSelectionShift(float selectionShift) {
    }
}
