/*
 * Creates PlanningYearReportFragment's indeterminate progress dialog with the building-report
 * text, but only when none exists. Repeated calls therefore keep a single dialog, which
 * HideProgressRunnable later dismisses and clears.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ShowProgressRunnable implements Runnable {

    final PlanningYearReportFragment fragment;

    ShowProgressRunnable(PlanningYearReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.dialog == null) {
            // Reads the fragment's context and string resources, so the fragment must still be
            // attached when this runs.
            fragment.dialog = DialogFactory.createIndeterminateProgress(fragment.getContext(), fragment.getString(R.string.building_report));
        }
    }

}
