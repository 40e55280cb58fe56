/*
 * Consumes a list of sku items on whatever thread runs this task and collects one OperationResult
 * per item, in list order. finishConsume runs after the loop whether the items succeeded or
 * failed. The results are then posted through the handler to the success and finished callbacks,
 * and only while the helper is not disposed.
 */
package com.ixrivan.keepfinance.ui.billing2;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class ConsumeTask implements Runnable {
    final BillingClient helper;
    final List skus;
    final BillingClient.ItemActionListener successListener;
    final Handler handler;
    final BillingClient.ConsumeFinishedListener finishedListener;

    ConsumeTask(BillingClient helper, List skus, BillingClient.ItemActionListener successListener, Handler handler, BillingClient.ConsumeFinishedListener finishedListener) {
        this.helper = helper;
        this.skus = skus;
        this.successListener = successListener;
        this.handler = handler;
        this.finishedListener = finishedListener;
    }

    @Override
    public void run() {
        List results = new ArrayList();
        for (ListViewItem sku : (List<ListViewItem>) this.skus) {
            try {
                this.helper.consumeItem(sku);
                // Code 0 marks success, which is the only code OperationResult.isSuccess accepts.
                results.add(new OperationResult(0, "Successful consume of sku " + sku.getSku()));
            } catch (IabException e) {
                // A failed item keeps the exception's own result, so results stay aligned with
                // skus by index; both posted callbacks share this one list.
                results.add(e.getResult());
            }
        }

        this.helper.finishConsume();
        if (!this.helper.disposed && this.successListener != null) {
            this.handler.post(new ConsumeSuccessCallback(this, results));
        }

        if (!this.helper.disposed && this.finishedListener != null) {
            this.handler.post(new ConsumeFinishedCallback(this, results));
        }

    }
}
