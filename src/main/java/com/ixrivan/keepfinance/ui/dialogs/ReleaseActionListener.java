/*
 * Calls the CancelListener's onCancel for any button press, regardless of which button. The
 * listener must be non-null.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.CancelListener;

final class ReleaseActionListener implements MaterialDialog.SingleButtonCallback {

    final CancelListener action;

    ReleaseActionListener(CancelListener action) {
        this.action = action;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        action.onCancel();
    }
}
