/*
 * Handles a dialog button that closes the transfer dialog without checks: it always dismisses,
 * then reports which button was pressed if the controller has a result listener.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ResultDialogListener implements MaterialDialog.SingleButtonCallback {
    final TransferController controller;

    ResultDialogListener(TransferController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        if (controller.resultListener != null) {
            controller.resultListener.onDialogAction(which);
        }
    }
}
