/*
 * Worker-thread job that loads the owner's report, then sends an empty message so the main-thread
 * handler can apply the result to the views.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.os.Handler;

class ReportLoaderTask2 implements Runnable {
    final IncomeSummaryView owner;
    final Handler handler;

    ReportLoaderTask2(IncomeSummaryView owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        owner.loadReport();
        handler.sendEmptyMessage(0);
    }
}
