/*
 * Negative-button callback for the credit card balance dialog. It only dismisses, so the account
 * balance is left as it was and the typed amount is dropped.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class CancelDialogListener implements MaterialDialog.SingleButtonCallback {

    final CreditCardBalanceDialog owner;

    CancelDialogListener(CreditCardBalanceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
