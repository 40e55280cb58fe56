package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the Cancel button of the money-box picker. It only closes the dialog, so no selection
 * reaches the picker's listener.
 */
class CloseClickListener implements MaterialDialog.SingleButtonCallback {
    final MoneyBoxPickerDialog owner;

    CloseClickListener(MoneyBoxPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
