/*
 * Registered by DialogFactory.createAddNewDialog for the positive button, it turns that click into
 * callback.onDone(), calling the callback without a null check, so it must be non-null.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

final class AddNewRunListener implements MaterialDialog.SingleButtonCallback {

    final DoneListener callback;

    AddNewRunListener(DoneListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        callback.onDone();
    }

}
