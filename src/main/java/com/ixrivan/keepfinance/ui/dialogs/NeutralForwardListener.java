/*
 * Attached with onAny in showTitledMessageDialog, whose only button is positive, so callback
 * receives DialogAction.POSITIVE; a null callback is skipped.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class NeutralForwardListener implements MaterialDialog.SingleButtonCallback {

    final ValueListener callback;

    NeutralForwardListener(ValueListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (callback != null)
            callback.onValue(which);
    }

}
