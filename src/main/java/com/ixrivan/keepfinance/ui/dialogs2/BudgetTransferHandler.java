/*
 * Runs on the main looper and, on any message from the loading task, calls showDialog so the
 * transfer dialog is built on the UI thread.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BudgetTransferHandler extends Handler {
    private final BudgetTransferDialog host;

    BudgetTransferHandler(BudgetTransferDialog host, Looper mainLooper) {
        super(mainLooper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        host.showDialog();
    }

}
