/*
 * Posted by ConsumeTask to hand every sku and its matching result, as one batch, to the finished
 * listener on the handler's thread.
 */
package com.ixrivan.keepfinance.ui.billing2;

import java.util.List;

class ConsumeFinishedCallback implements Runnable {
    final ConsumeTask task;
    final List results;

    ConsumeFinishedCallback(ConsumeTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        this.task.finishedListener.onFinished(this.task.skus, this.results);
    }
}
