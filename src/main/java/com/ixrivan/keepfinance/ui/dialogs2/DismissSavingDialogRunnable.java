/*
 * Closes the controller's saving dialog and clears the reference, so ShowSavingDialogRunnable
 * builds a fresh one; repeated runs do nothing.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

class DismissSavingDialogRunnable implements Runnable {
    final SmsParserDialogController host;

    DismissSavingDialogRunnable(SmsParserDialogController host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.dialog != null) {
            host.dialog.dismiss();
            host.dialog = null;
        }
    }
}
