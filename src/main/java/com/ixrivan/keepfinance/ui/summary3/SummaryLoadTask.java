/*
 * Background half of a summary refresh: it loads the panel's data on the running thread, then
 * posts an empty message so the handler's looper redraws.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.os.Handler;

class SummaryLoadTask implements Runnable {

    final SummaryPanel summaryPanel;
    final Handler handler;

    SummaryLoadTask(SummaryPanel summaryPanel, Handler handler) {
        this.summaryPanel = summaryPanel;
        this.handler = handler;
    }

    @Override
    public void run() {
        summaryPanel.loadData();
        handler.sendEmptyMessage(0);
    }

}
