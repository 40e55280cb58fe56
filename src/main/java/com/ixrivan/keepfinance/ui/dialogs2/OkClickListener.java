package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the neutral button of the labels picker by opening the add-label dialog on the current
 * tab. The picker stays open.
 */
class OkClickListener implements MaterialDialog.SingleButtonCallback {
    final LabelsPickerDialog owner;

    OkClickListener(LabelsPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        owner.onNewLabelClick();
    }
}
