/*
 * Main-looper handler that ignores the message content and refreshes the controller's screen in a
 * fixed order: empty state, spent text, outcomes view, then pie chart.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UpdateHandler extends Handler {
final SummaryReportController controller;
    UpdateHandler(SummaryReportController controller,Looper mainLooper) {
        super(mainLooper);
        this.controller=controller;
    }
        @Override
        public void handleMessage(Message msg) {
            controller.updateEmptyState();
            controller.updateSpentText();
            controller.refreshOutcomes();
            controller.updatePieChart();
        }
    }
