/*
 * Handles a year picked from an options dialog for PlanningYearReportFragment. It closes the
 * dialog and parses the picked value. Only when the year differs from the one shown does it update
 * the title and reload the reports.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

class PlanYearListener implements ViewBinder<String> {

    final PlanningYearReportFragment fragment;
    final OptionsDialogViewHolder dialog;

    PlanYearListener(PlanningYearReportFragment fragment, OptionsDialogViewHolder updater){
        this.fragment = fragment;
        this.dialog = updater;
    }

    @Override
    public void onItemAction(View view, String value, ItemAction action) {
        // The dialog is closed first, even when the year turns out to be unchanged.
        dialog.dismiss();
        // Text that does not parse as a number falls back to the current year. This can still
        // cause a reload when a different year is being shown.
        int year = NumberHelper.parseIntOrDefault(value, DateHelper.currentYear());
        if (year != fragment.year) {
            fragment.year = year;
            fragment.updateTitle();
            // false is passed as the reload flag, unlike the confirmation path, which passes true.
            fragment.loadReports(false);
        }
    }

}
