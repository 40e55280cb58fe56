/*
 * Click handler that opens the all-operations fragment's date-range dialog; the clicked view is
 * ignored.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.view.View;

class ReportClickListener implements View.OnClickListener {
    final AllOperationsFragment fragment;

    ReportClickListener(AllOperationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDateRangeDialog();
    }
}
