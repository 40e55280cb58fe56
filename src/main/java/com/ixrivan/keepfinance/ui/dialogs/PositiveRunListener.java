/*
 * Positive-button handler for DialogFactory.createConfirmViewDialog that ignores the dialog and
 * action and just runs callback.onDone(); the callback is used unchecked, so it must be non-null.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

final class PositiveRunListener implements MaterialDialog.SingleButtonCallback {

    final DoneListener callback;

    PositiveRunListener(DoneListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        callback.onDone();
    }

}
