/*
 * Receives the loader's completion message on the given looper, shows the report dialog and then
 * passes the loaded period data to the callback, if one is set.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler {
    final StrategyPeriodReport owner;

    ResultHandler(StrategyPeriodReport owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.showReportDialog();
        if (owner.callback != null) {
            owner.callback.onResult(owner.periodData);
        }
    }
}
