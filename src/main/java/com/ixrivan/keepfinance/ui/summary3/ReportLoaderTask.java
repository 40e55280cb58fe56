/*
 * Runs on a worker thread: it builds the panel's report, then posts an empty message so the
 * handler updates the views.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.os.Handler;

class ReportLoaderTask implements Runnable {
    final SummaryReportPanel report;
    final Handler handler;

    ReportLoaderTask(SummaryReportPanel report, Handler handler) {

        this.report = report;
        this.handler = handler;
    }

    @Override
    public void run() {
        report.loadReport();

        handler.sendEmptyMessage(0);
    }
}
