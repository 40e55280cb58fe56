package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;

/**
 * Same pattern as RefreshRunnable: the work comes first, and the handler is signalled only after
 * saveAllItems returns.
 */
class SaveRunnable implements Runnable {
    final SmsDialogButtonCallback host;
    final Handler handler;

    SaveRunnable(SmsDialogButtonCallback host, Handler handler) {
        this.handler = handler;
        this.host = host;
    }

    @Override
    public void run() {
        // The completion signal must follow this call, or the handler could reload before
        // dismissal ends.
        host.controller.saveAllItems();
        handler.sendEmptyMessage(0);
    }
}
