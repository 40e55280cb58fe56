/*
 * Checks the Validator on each press. Only when check returns true is the dialog dismissed and the
 * DoneListener run, in that order; otherwise the dialog stays open. Both fields must be non-null.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

final class ConditionalDismissActionListener implements MaterialDialog.SingleButtonCallback {
    final Validator condition;
    final DoneListener action;

    ConditionalDismissActionListener(Validator condition, DoneListener action) {
        this.condition = condition;
        this.action = action;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (condition.check()) {
            dialog.dismiss();
            action.onDone();
        }
    }
}
