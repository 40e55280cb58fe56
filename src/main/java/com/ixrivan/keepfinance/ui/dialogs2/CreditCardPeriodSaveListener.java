/*
 * Save-button handler for the credit card period dialog, which has autoDismiss off: only when
 * validateDates accepts the dates does it close the dialog and report the edited period to the
 * SelectListener; otherwise the dialog stays open with the snackbar message.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.SelectListener;

class CreditCardPeriodSaveListener implements MaterialDialog.SingleButtonCallback {
    final CreditCardPeriodSettingsDialog owner;
    final SelectListener callback;

    CreditCardPeriodSaveListener(CreditCardPeriodSettingsDialog owner, SelectListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        boolean isSuccess = owner.validateDates();

        if (isSuccess) {
            materialDialog.dismiss();
            callback.onSelect(owner.period);
        }
    }
}
