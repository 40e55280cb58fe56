/*
 * Applies a freshly loaded report on the looper it was given, the main looper here. Any message,
 * whatever its code, refreshes visibility, the total text, the income panel and the pie chart, in
 * that order.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReportUpdateHandler extends Handler {
    final IncomeSummaryView owner;

    ReportUpdateHandler(IncomeSummaryView owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        owner.updateVisibility();
        owner.updateTotalText();
        owner.refreshIncomes();
        owner.fillPieChart();
    }
}
