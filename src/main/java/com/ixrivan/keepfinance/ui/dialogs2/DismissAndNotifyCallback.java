package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Closes the dialog on any button, then reports which button it was.
 */
class DismissAndNotifyCallback implements MaterialDialog.SingleButtonCallback {
    private final IncomeOperationController host;

    DismissAndNotifyCallback(IncomeOperationController host) {
        this.host = host;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // dialogListener is optional, and the dialog is dismissed whether or not it is set.
        if (host.dialogListener!=null)
            host.dialogListener.onDialogAction(which);
    }
}
