/*
 * Tapping the date range text sends a date-selection request through the report panel's store to
 * its observers.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class DateInfoClickListener implements View.OnClickListener {
    final SummaryReportPanel report;

    DateInfoClickListener(SummaryReportPanel report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        report.store.notifyChanged("ON_DATE_USER_WANT_SELECT_TAG", null);
    }
}
