/*
 * Negative-button callback for the credit card period settings dialog; it only dismisses the
 * dialog and neither reads nor resets the owner's period.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogListener implements MaterialDialog.SingleButtonCallback {

    final CreditCardPeriodSettingsDialog owner;

    DismissDialogListener(CreditCardPeriodSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
