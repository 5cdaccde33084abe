// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the data of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

/** The data set of a pie chart; its x labels are not drawn by this stand-in. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
