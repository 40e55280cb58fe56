/*
 * Button callback for the income dialog that accepts the input only when the validator passes; on
 * failure it neither dismisses nor calls anything. Unlike ValidatedOptionalCallback, the done
 * callback must not be null, since it is called without a check.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

class ValidatedPositiveCallback implements MaterialDialog.SingleButtonCallback {
    private final IncomeOperationController host;
    private final Validator validator;
    private final DoneListener callback;

    ValidatedPositiveCallback(IncomeOperationController host, Validator validator, DoneListener callback) {
        this.host = host;
        this.validator = validator;
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (validator.check()) {
            // Order on success: dismiss, run the done callback, then notify the optional
            // dialogListener.
            dialog.dismiss();
            callback.onDone();
            if (host.dialogListener!=null)
                host.dialogListener.onDialogAction(which);
        }
    }
}
