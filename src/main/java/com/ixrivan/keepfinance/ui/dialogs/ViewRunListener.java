/*
 * Positive-button handler of DialogFactory.createSimpleViewDialog; it runs callback.onDone()
 * whatever the action, so the callback passed there must not be null.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

final class ViewRunListener implements MaterialDialog.SingleButtonCallback {

    final DoneListener callback;

    ViewRunListener(DoneListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        callback.onDone();
    }

}
