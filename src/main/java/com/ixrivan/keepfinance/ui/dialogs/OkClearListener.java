package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;

/**
 * Forwards the received DialogAction unchanged to callback.onDialogAction. A null callback is
 * allowed, and the click is then ignored.
 */
final class OkClearListener implements MaterialDialog.SingleButtonCallback {

    final DialogListener callback;

    OkClearListener(DialogListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (callback != null)
            callback.onDialogAction(which);
    }

}
