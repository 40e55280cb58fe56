/*
 * Creates the "building report" progress dialog on the UI thread unless one is already open.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ShowProgressRunnable implements Runnable {
    ShowProgressRunnable(AbstractSummaryReportFragment fragment) {
        this.fragment = fragment;
    }

    final AbstractSummaryReportFragment fragment;

    @Override
    public void run() {
        // A second call while a dialog exists does nothing, so only one dialog is open at a time.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = DialogFactory.createIndeterminateProgress(fragment.getContext(), fragment.getString(R.string.building_report));
        }
    }
}
