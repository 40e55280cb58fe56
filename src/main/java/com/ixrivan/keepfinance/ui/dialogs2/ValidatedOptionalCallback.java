/*
 * Button callback that runs the validator and, only when the check passes, calls the
 * CancelListener; a null listener is allowed and then nothing is called. It never dismisses the
 * dialog itself, whatever the outcome.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.CancelListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

class ValidatedOptionalCallback implements MaterialDialog.SingleButtonCallback {
    private final IncomeOperationController host;
    private final Validator validator;
    private final CancelListener callback;

    ValidatedOptionalCallback(IncomeOperationController host, Validator validator, CancelListener callback) {
        this.host = host;
        this.validator = validator;
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (validator.check()) {
            if (callback != null)
                callback.onCancel();
        }
    }
}
