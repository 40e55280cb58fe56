/*
 * Finds the largest Y value among chart bar entries, returning 0 when the list is null or empty.
 */
package com.ixrivan.keepfinance.ui.billing;

import java.util.ArrayList;

public class ChartUtils {
    public static float getMaxValue(ArrayList<com.github.mikephil.charting.data.BarEntry> entries) {
        if (entries != null && !entries.isEmpty()) {
            // Starting from the first entry, not from 0, keeps all-negative data right: for Y
            // values -5 and -2 this returns -2 and not 0.
            float maxValue = entries.get(0).getY();
            for (com.github.mikephil.charting.data.BarEntry e : entries) {
                if (e.getY() > maxValue)
                    maxValue = e.getY();
            }
            return maxValue;
        } else {
            return 0;
        }
    }
}
