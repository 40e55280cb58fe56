package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the Cancel button of the labels picker by closing the dialog. No labels are reported,
 * and the close is needed because the dialog has autoDismiss off.
 */
class CancelClickListener implements MaterialDialog.SingleButtonCallback {
    final LabelsPickerDialog owner;

    CancelClickListener(LabelsPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
