/*
 * Save-button callback for CreditCardBalanceDialog. It hides the soft keyboard, writes the
 * dialog's newBalance into the parent account's balance object, then passes the card to the
 * caller's listener.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.SelectListener;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;

class ConfirmBalanceListener implements MaterialDialog.SingleButtonCallback {

    final CreditCardBalanceDialog dialog;
    final SelectListener listener;

    ConfirmBalanceListener(CreditCardBalanceDialog dialog, SelectListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction which) {
        KeyboardUtils.hideKeyboard(dialog.context, dialog.balanceEdit);
        // The card object itself is changed before the listener runs, so the listener receives a
        // card that already carries the new balance.
        dialog.creditCard.parentAccount.balance.balance = dialog.newBalance;
        listener.onSelect(dialog.creditCard);
    }
}
