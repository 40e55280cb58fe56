/*
 * Main-looper handler signalled by RefreshRunnable and SaveRunnable once their batch work returns.
 * Every message, whatever it holds, re-checks for new SMS and dismisses the saving dialog.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReloadHandler extends Handler {
    final SmsDialogButtonCallback host;

    ReloadHandler(SmsDialogButtonCallback host, Looper mainLooper) {
        super(mainLooper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        host.controller.checkNewSmsAndShow();
        host.controller.dismissSavingDialogOnUiThread();
    }
}
