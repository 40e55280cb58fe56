/*
 * Completes a transfer that was held back for a money box check. It keeps the draft captured at
 * creation and applies it through the controller only on a positive answer, dropping it otherwise.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;

class TransferDialogListener implements DialogListener {
    final TransferController controller;
    final TransferDraft transfer;

    TransferDialogListener(TransferController controller, TransferDraft transfer) {
        this.controller = controller;
        this.transfer = transfer;
    }

    @Override
    public void onDialogAction(DialogAction result) {
        if (result == DialogAction.POSITIVE) {
            controller.applyAndNotify(transfer);
        }
    }
}
