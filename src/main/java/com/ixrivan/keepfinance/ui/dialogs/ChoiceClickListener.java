/*
 * Splits button presses into two paths. The positive button runs the DoneListener. Every other
 * button, negative or neutral, is passed with its DialogAction to the DialogListener. Either
 * listener may be null, and then that side's presses are dropped silently.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

final class ChoiceClickListener implements MaterialDialog.SingleButtonCallback {
    final DoneListener action;
    final DialogListener choiceCallback;

    ChoiceClickListener(DoneListener action, DialogListener choiceCallback) {
        this.action = action;
        this.choiceCallback = choiceCallback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            if (action != null) {
                action.onDone();
            }
        } else {
            if (choiceCallback != null) {
                choiceCallback.onDialogAction(which);
            }
        }
    }
}
