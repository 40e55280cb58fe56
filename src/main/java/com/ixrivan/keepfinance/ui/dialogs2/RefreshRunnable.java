package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;

/**
 * Runs the refresh, then posts an empty message so the handler acts only after refreshItems has
 * returned.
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
        host.controller.refreshItems();
        // Message what is 0; the handler is expected to ignore the message content.
        handler.sendEmptyMessage(0);
    }
}
