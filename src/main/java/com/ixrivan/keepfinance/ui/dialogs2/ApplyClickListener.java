package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the OK button of the two-tab labels picker. It closes the dialog, then asks the picker
 * to merge the checked labels and deliver them.
 */
class ApplyClickListener implements MaterialDialog.SingleButtonCallback {
    final LabelsPickerDialog owner;

    ApplyClickListener(LabelsPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        owner.applySelection();
    }
}
