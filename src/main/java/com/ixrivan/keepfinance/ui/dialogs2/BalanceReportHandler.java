/*
 * Runs on the main looper and, for any message from ReportBuilderTask, dismisses the host's
 * progress dialog when one exists. It then shows the host dialog with the report that the worker
 * stored in balanceChange.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BalanceReportHandler extends Handler {
    private final BalanceChangingDialog host;

    BalanceReportHandler(BalanceChangingDialog host, Looper mainLooper) {
        super(mainLooper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (host.progressDialog != null) {
            host.progressDialog.dismiss();
        }
        host.show(host.balanceChange);
    }
}
