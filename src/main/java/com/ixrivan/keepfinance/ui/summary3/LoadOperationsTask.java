/*
 * Runnable that the controller starts on a new thread: it loads the report and then sends an empty
 * message (what = 0) so the handler refreshes the UI on its own looper.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.os.Handler;

import com.ixrivan.keepfinance.log.FileLogger;

class LoadOperationsTask implements Runnable {
final SummaryReportController controller;
final Handler handler;
    LoadOperationsTask(SummaryReportController controller, Handler mainThreadHandler) {
        this.controller=controller;
        this.handler=mainThreadHandler;
    }
        @Override
        public void run() {
            try {
                controller.loadReport();
                // Reached only if loadReport returns; loadReport catches its own exceptions, so a
                // failed load still triggers a refresh, and that refresh sees totalSpent as 0.
                handler.sendEmptyMessage(0);
            } catch (Exception ex) {
                FileLogger.logException(ex);
            }
        }
    }
