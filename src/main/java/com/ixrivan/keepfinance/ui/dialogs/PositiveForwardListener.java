/*
 * Attached with onAny in showOptionDialog, whose only button is positive, so it passes
 * DialogAction.POSITIVE to the callback; a null callback makes the click a no-op.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class PositiveForwardListener implements MaterialDialog.SingleButtonCallback {

    final ValueListener callback;

    PositiveForwardListener(ValueListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (callback != null)
            callback.onValue(which);
    }

}
