package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Handles the OK button of the money-box picker by passing the current list selection to the
 * listener. The dialog's autoDismiss setting closes it.
 */
class RefreshClickListener implements MaterialDialog.SingleButtonCallback {
    final MoneyBoxPickerDialog owner;

    RefreshClickListener(MoneyBoxPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        owner.applySelection();
    }
}
