/*
 * Neutral-button handler of the new-outcome dialog: when the validator accepts the form and a
 * cancel listener is present, that listener runs. The dialog is never dismissed here, so it stays
 * open for the next entry.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.CancelListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

class NeutralClickListener implements MaterialDialog.SingleButtonCallback {
    final OutcomeEditPresenter owner;
    final Validator validator;
    final CancelListener listener;
    NeutralClickListener(OutcomeEditPresenter owner, Validator validator, CancelListener listener) {
        this.owner = owner;
        this.validator = validator;
        this.listener = listener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Validation runs first; on failure the listener is skipped and only the validator's
        // message and tab switch take effect.
        if (validator.check() && listener != null) {
            listener.onCancel();
        }
    }
}
