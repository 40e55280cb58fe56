/*
 * Applies the series dialog's choice to the active flags of DynamicSingleReportFragment's series
 * and redraws the chart.
 */
package com.ixrivan.keepfinance.ui.g.report;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;

import java.util.ArrayList;

class SeriesSelectionCallback implements MaterialDialog.ListCallbackMultiChoice {
    final DynamicSingleReportFragment outer;
    final ArrayList series;

    SeriesSelectionCallback(final DynamicSingleReportFragment outer,
                            final ArrayList series) {
        this.outer = outer;
        this.series = series;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        // Every series is switched off, then on again if its index is among the chosen positions;
        // choosing [0, 2] of four series leaves 0 and 2 active and 1 and 3 inactive.
        for (int i = 0; i < series.size(); i++) {
            ((PeriodStatistics) series.get(i)).active = false;
            for (Integer idx : which) {
                if (i == idx) {
                    ((PeriodStatistics) series.get(i)).active = true;
                    break;
                }
            }
        }
        // Redraws into the fragment's current root view, reusing the existing chart.
        outer.setupChart(outer.getView());
        return true;
    }
}
