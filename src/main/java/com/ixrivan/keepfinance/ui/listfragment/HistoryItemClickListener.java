/*
 * Receives the text picked in the history list, finds the range with that same text, and commits
 * it as the pending range through restoreDates.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.DateRangeFilter;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.util.DateHelper;

class HistoryItemClickListener implements ViewBinder<String> {
    HistoryItemClickListener(AbstractSummaryReportFragment fragment, OptionsDialogViewHolder optionsDialogViewHolder) {
        this.fragment = fragment;
        this.optionsDialogViewHolder = optionsDialogViewHolder;
    }

    final AbstractSummaryReportFragment fragment;
    final OptionsDialogViewHolder optionsDialogViewHolder;

    @Override
    public void onItemAction(View v, String data, ItemAction action) {
        // The picker is closed before matching, even when no range matches.
        optionsDialogViewHolder.dismiss();

        DateRangeFilter selectedItem = null;

        // historyItems must be the list this picker was built from; the first range whose
        // formatted text equals the pick wins.
        for (DateRangeFilter item : fragment.historyItems) {
            if (data.equals(item.formatRange())) {
                selectedItem = item;

                break;
            }
        }

        // With no match, the active range stays unchanged.
        if (selectedItem != null) {
            // Widened to whole days: from the start of the first day to the end of the last day.
            fragment.dialogStartDate = DateHelper.startOfDay(selectedItem.start);
            fragment.dialogEndDate = DateHelper.endOfDay(selectedItem.end);
            fragment.restoreDates();
        }

    }
}
