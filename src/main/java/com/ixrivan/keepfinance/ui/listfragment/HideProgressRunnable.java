/*
 * Closes the progress dialog on the UI thread and nulls the reference, which isBuilding reads as
 * no build running.
 */
package com.ixrivan.keepfinance.ui.listfragment;

class HideProgressRunnable implements Runnable {
    HideProgressRunnable(AbstractSummaryReportFragment fragment) {
        this.fragment = fragment;
    }

    final AbstractSummaryReportFragment fragment;

    @Override
    public void run() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }
}
