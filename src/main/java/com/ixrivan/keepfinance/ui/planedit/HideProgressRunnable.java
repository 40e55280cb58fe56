/*
 * Closes PlanningYearReportFragment's progress dialog if one is open and clears the field. A later
 * ShowProgressRunnable then creates a fresh dialog, and running this again does nothing.
 */
package com.ixrivan.keepfinance.ui.planedit;

class HideProgressRunnable implements Runnable {

    final PlanningYearReportFragment fragment;

    HideProgressRunnable(PlanningYearReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
            fragment.dialog = null;
        }
    }

}
