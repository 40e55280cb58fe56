/*
 * Handles the confirm button of the transfer dialog: nothing happens until the validator passes,
 * so a failed check leaves the dialog open with the validator's message shown.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

class ConfirmDialogListener implements MaterialDialog.SingleButtonCallback {
    final TransferController controller;
    final Validator validator;
    final DoneListener confirmListener;

    ConfirmDialogListener(TransferController controller, Validator validator, DoneListener confirmListener) {
        this.controller = controller;
        this.validator = validator;
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        boolean valid = validator.check();
        if (valid) {
            // The dialog is dismissed before the confirm listener runs, so the transfer is applied
            // after the dialog is gone; the result listener is told last, with the button that was
            // pressed.
            dialog.dismiss();
            confirmListener.onDone();
            if (controller.resultListener != null) {
                controller.resultListener.onDialogAction(which);
            }
        }
    }
}
