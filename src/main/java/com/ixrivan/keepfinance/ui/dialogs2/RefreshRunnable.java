package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;

/**
 * Runs the refresh (markUsedOperationsAll), then posts an empty message so the handler acts only
 * after it has returned.
 */
class RefreshRunnable implements Runnable {
    final SmsDialogButtonCallback host;
    final Handler handler;

    RefreshRunnable(SmsDialogButtonCallback host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    @Override
    public void run() {
        host.controller.markUsedOperationsAll();
        // Message what is 0; the handler is expected to ignore the message content.
        handler.sendEmptyMessage(0);
    }
}
