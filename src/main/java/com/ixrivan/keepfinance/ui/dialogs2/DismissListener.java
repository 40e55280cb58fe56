/*
 * Handles the positive button of FnsRegisterDialog's main dialog by running the optional
 * DoneListener when one was given, and does nothing else. Both callers in FnsRegisterDialog pass
 * null, so there the button runs no callback.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class DismissListener implements MaterialDialog.SingleButtonCallback {
    final FnsRegisterDialog owner;
    final DoneListener callback;

    DismissListener(FnsRegisterDialog owner, DoneListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (callback != null)
            callback.onDone();
    }
}
