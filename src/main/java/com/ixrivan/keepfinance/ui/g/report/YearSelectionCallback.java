/*
 * Applies the year dialog's choice to DynamicReportFragment: it converts the chosen labels back to
 * period indices, clears the current rows and report, and reloads.
 */
package com.ixrivan.keepfinance.ui.g.report;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

class YearSelectionCallback implements MaterialDialog.ListCallbackMultiChoice {
    final DynamicReportFragment fragment;
    final ArrayList years;

    YearSelectionCallback(final DynamicReportFragment fragment,
                          final ArrayList years) {
        this.fragment = fragment;
        this.years = years;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        // An empty choice keeps the previous selection and data.
        if (which.length > 0) {
            fragment.selectedIndices.clear();
            for (CharSequence item : text) {
                int fromIndex = years.indexOf(item);
                // years is newest first, so label position p maps to index size - p - 1. With four
                // labels, position 0 becomes index 3, undoing showYearDialog's mapping.
                fragment.selectedIndices.add(years.size() - fromIndex - 1);
            }
            fragment.entries.clear();
            fragment.report = null;
            fragment.loadData();
        }
        return true;
    }
}
