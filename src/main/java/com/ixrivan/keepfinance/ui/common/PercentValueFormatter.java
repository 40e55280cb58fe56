/*
 * Shows chart values as whole-number percentages of a total fixed in the constructor, with the
 * same text for axis labels and value labels.
 */
package com.ixrivan.keepfinance.ui.common;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PercentValueFormatter implements IAxisValueFormatter, IValueFormatter {
    private final String suffix;
    private double total;

    public PercentValueFormatter(double total) {
        suffix = "%";
        this.total = total;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.valueOf(toPercent(value)) + suffix;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf(toPercent(value)) + suffix;
    }

    /**
     * The result is truncated rather than rounded: a value of 1 against a total of 3 gives 33.33,
     * which becomes 33. A zero total returns 0 without dividing.
     */
    private int toPercent(float value) {
        if (total == 0)
            return 0;
        // Widening to double before dividing keeps the fraction; only the final cast drops it.
        return (int) (((double)(value)) / total * 100);
    }
}
