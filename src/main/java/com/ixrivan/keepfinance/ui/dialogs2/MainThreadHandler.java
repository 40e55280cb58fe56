/*
 * Runs on the looper it is given, which SmsDialogButtonCallback sets to the main looper. Any
 * message rechecks for new SMS, refreshing the panel, and then dismisses the saving dialog.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadHandler extends Handler {
    private final SmsDialogButtonCallback outer;

    MainThreadHandler(SmsDialogButtonCallback outer, Looper mainLooper) {
        super(mainLooper);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        outer.controller.checkNewSmsAndShow();
        outer.controller.dismissSavingDialogOnUiThread();
    }
}
