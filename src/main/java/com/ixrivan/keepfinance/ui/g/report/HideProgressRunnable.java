/*
 * Dismisses the DynamicReportFragment progress dialog when one is stored and nulls the field, so a
 * later ShowProgressRunnable creates a fresh one.
 */
package com.ixrivan.keepfinance.ui.g.report;

class HideProgressRunnable implements Runnable {

    final DynamicReportFragment fragment;

    HideProgressRunnable(final DynamicReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }
}
