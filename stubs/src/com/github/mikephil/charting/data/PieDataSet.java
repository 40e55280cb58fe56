// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project:
// only what the app calls; it keeps the data and settings it is given and draws them plainly.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    /** Where a slice's value or label text goes. */
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    protected ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    protected ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    protected int valueLineColor;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setXValuePosition(ValuePosition position) {
        xValuePosition = position;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }
}
