/*
 * Calls onDone for any button press without a null check, so the DoneListener must not be null or
 * the click throws.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

final class ActionListener implements MaterialDialog.SingleButtonCallback {
    final DoneListener action;

    ActionListener(DoneListener action) {
        this.action = action;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        action.onDone();
    }
}
