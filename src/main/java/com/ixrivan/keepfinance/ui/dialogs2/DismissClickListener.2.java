package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Only closes the dialog. No callback is notified and no selection is reported.
 */
class DismissClickListener implements MaterialDialog.SingleButtonCallback {
    final LabelPickerDialog owner;

    DismissClickListener(LabelPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
