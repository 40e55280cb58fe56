/*
 * Reads the text of the dialog's input field only when the positive button is pressed, and passes
 * it as a String to the ValueListener. Other buttons do nothing. The dialog needs an input field,
 * because getInputEditText is dereferenced without a check.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class InputConfirmListener implements MaterialDialog.SingleButtonCallback {
    final ValueListener inputCallback;

    InputConfirmListener(ValueListener inputCallback) {
        this.inputCallback = inputCallback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            String input = dialog.getInputEditText().getText().toString();
            inputCallback.onValue(input);
        }
    }
}
