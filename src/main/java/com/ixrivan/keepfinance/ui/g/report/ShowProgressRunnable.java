/*
 * Creates DynamicReportFragment's building-report progress dialog only when none is stored, so
 * repeated showProgress calls keep a single dialog until HideProgressRunnable clears the field.
 */
package com.ixrivan.keepfinance.ui.g.report;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ShowProgressRunnable implements Runnable {

    final DynamicReportFragment fragment;

    ShowProgressRunnable(final DynamicReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog == null) {
            fragment.progressDialog = DialogFactory.createIndeterminateProgress(fragment.getContext(), fragment.getString(R.string.building_report));
        }
    }
}
