/*
 * Creates the indeterminate saving progress dialog through DialogFactory and stores it in the
 * controller, but only when none is held, so repeated posts do not create a second one.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ShowSavingDialogRunnable implements Runnable {
    final SmsParserDialogController host;

    ShowSavingDialogRunnable(SmsParserDialogController host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.dialog == null)
            host.dialog = DialogFactory.createIndeterminateProgress(host.context, host.context.getString(R.string.saving));
    }
}
