/*
 * Handles messages on the looper it is given. Any message, whatever its content, refreshes the
 * panel's list and then its data/no-data visibility.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReportHandler extends Handler {
    final SummaryReportPanel report;

    ReportHandler(SummaryReportPanel report, Looper looper) {
        super(looper);
        this.report = report;
    }

    @Override
    public void handleMessage(Message msg) {
        report.refreshList();
        report.updateVisibility();
    }
}
