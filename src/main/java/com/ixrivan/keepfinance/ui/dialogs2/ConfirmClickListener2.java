package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the OK button of the single-page label picker. It closes the dialog, which has
 * autoDismiss off, then has the picker report the checked labels.
 */
class ConfirmClickListener2 implements MaterialDialog.SingleButtonCallback {
    final LabelPickerDialog owner;

    ConfirmClickListener2(LabelPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        owner.confirmSelection();
    }
}
