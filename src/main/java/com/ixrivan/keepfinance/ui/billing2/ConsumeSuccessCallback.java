/*
 * Posted by ConsumeTask to hand only the first sku and its first result to the item action
 * listener; it reads index 0 of both lists, so it expects at least one item.
 */
package com.ixrivan.keepfinance.ui.billing2;

import java.util.List;

class ConsumeSuccessCallback implements Runnable {
    final ConsumeTask task;
    final List results;

    ConsumeSuccessCallback(ConsumeTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        this.task.successListener.onItemAction((ListViewItem)this.task.skus.get(0), (OperationResult)this.results.get(0));
    }
}
