/*
 * Positive-button callback that only asks the owning BudgetTransferDialog to save its transfer,
 * whichever dialog and action triggered it.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmClickListener implements MaterialDialog.SingleButtonCallback {
    final BudgetTransferDialog owner;

    ConfirmClickListener(BudgetTransferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        owner.saveTransfer();
    }
}
