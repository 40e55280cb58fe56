/*
 * Used as the positive-button handler in DialogFactory.createViewRunDialog; it runs
 * callback.onDone() whatever the action, so callback must be non-null.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

final class NeutralRunListener implements MaterialDialog.SingleButtonCallback {

    final DoneListener callback;

    NeutralRunListener(DoneListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        callback.onDone();
    }

}
