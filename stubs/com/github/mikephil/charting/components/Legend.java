// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): a chart's legend.
package com.github.mikephil.charting.components;

/** Legend settings of a chart; this stand-in's charts draw no legend, so they have no effect. */
public class Legend {

    public enum LegendPosition {
        LEFT_OF_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE
    }

    public void setEnabled(boolean enabled) {
    }

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
    }
}
