/*
 * Runs on the looper given at construction. For any message, whatever its content, it refreshes
 * the panel's balance texts, then its chart, then its empty state from already loaded data.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SummaryHandler extends Handler {

    final SummaryPanel summaryPanel;

    SummaryHandler(SummaryPanel summaryPanel, Looper looper) {
        super(looper);
        this.summaryPanel = summaryPanel;
    }

    @Override
    public void handleMessage(Message message) {
        summaryPanel.updateBalanceTexts();
        summaryPanel.updateChart();
        summaryPanel.updateEmptyState();
    }

}
