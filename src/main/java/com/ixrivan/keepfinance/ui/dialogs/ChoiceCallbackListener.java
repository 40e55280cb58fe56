/*
 * Passes the pressed DialogAction (positive, negative or neutral) to the DialogListener so one
 * callback can branch on it. A null listener is ignored.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;

final class ChoiceCallbackListener implements MaterialDialog.SingleButtonCallback {
    final DialogListener choiceCallback;

    ChoiceCallbackListener(DialogListener choiceCallback) {
        this.choiceCallback = choiceCallback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (choiceCallback != null) {
            choiceCallback.onDialogAction(which);
        }
    }
}
