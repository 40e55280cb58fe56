/*
 * Runs on the main looper and, on any message, dismisses the SaldoReportDialog's progress dialog
 * if it is set. It then shows that dialog with the report held in its saldo field.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReportResultHandler extends Handler {
    private final SaldoReportDialog host;

    ReportResultHandler(SaldoReportDialog host, Looper mainLooper) {
        super(mainLooper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (host.progressDialog != null) {
            host.progressDialog.dismiss();
        }
        host.show(host.saldo);
    }
}
