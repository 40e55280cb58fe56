/*
 * Positive-button handler for the currency selection dialog: pressing OK persists the current
 * choice through CurrencySelectionDialog.save, while the close button gets no handler.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class CurrencyDialogPositiveListener implements MaterialDialog.SingleButtonCallback {

    final CurrencySelectionDialog owner;

    CurrencyDialogPositiveListener(CurrencySelectionDialog owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {

        owner.save();
    }
}
