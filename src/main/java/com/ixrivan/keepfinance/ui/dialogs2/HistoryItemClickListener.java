/*
 * Handles a tap on one entry of the balance-period history list. It closes the options dialog,
 * looks up the period whose formatted label matches the tapped string, widens that period to whole
 * days and accepts it through the DateRangePicker.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.DateRangeFilter;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;

class HistoryItemClickListener implements ViewBinder<String> {

    final DateRangePicker owner;
    final OptionsDialogViewHolder dialog;
    final ArrayList history;

    HistoryItemClickListener(DateRangePicker owner, OptionsDialogViewHolder dialog, ArrayList history) {

        this.owner = owner;
        this.dialog = dialog;
        this.history = history;
    }

    @Override
    public void onItemAction(View v, String entry, ItemAction action) {
        dialog.dismiss();
        // find the history entry whose label was picked
        DateRangeFilter selectedHistoryItem = null;
        for (Object o : history) {
            DateRangeFilter filter = (DateRangeFilter) o;
            // Matching is by label text, so if two periods format the same way, the first one in
            // the list wins.
            if (entry.equals(filter.formatRange())) {
                selectedHistoryItem = filter;
                break;
            }
        }
        if (selectedHistoryItem != null) {
            owner.fromDate = DateHelper.startOfDay(selectedHistoryItem.start);
            owner.toDate = DateHelper.endOfDay(selectedHistoryItem.end);

            // acceptPeriod skips the validator that guards the accept button. If no label matched,
            // the picker stays open unchanged.
            owner.acceptPeriod();
        }
    }
}
