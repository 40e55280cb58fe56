/*
 * Attached with onAny in showThreeButtonDialog, so it receives positive, negative and neutral
 * clicks alike and passes the DialogAction on unchanged; a null callback makes clicks no-ops.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class NegativeForwardListener implements MaterialDialog.SingleButtonCallback {

    final ValueListener callback;

    NegativeForwardListener(ValueListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (callback != null)
            callback.onValue(which);
    }

}
