/*
 * Attached with onAny in showTwoButtonDialog, it hands whichever DialogAction was clicked,
 * positive or negative, to one ValueListener so the caller can branch on it; a null callback is
 * skipped.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class ConfirmForwardListener implements MaterialDialog.SingleButtonCallback {

    final ValueListener callback;

    ConfirmForwardListener(ValueListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (callback != null)
            callback.onValue(which);
    }

}
