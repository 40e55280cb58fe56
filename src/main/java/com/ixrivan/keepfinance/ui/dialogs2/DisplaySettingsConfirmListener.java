/*
 * Positive-button callback for the display settings dialog that runs the DoneListener it was
 * given. DashboardDisplaySettings passes a DisplaySettingsSaveAction, which does the actual
 * saving.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class DisplaySettingsConfirmListener implements MaterialDialog.SingleButtonCallback {

    final DashboardDisplaySettings owner;
    final DoneListener callback;

    DisplaySettingsConfirmListener(DashboardDisplaySettings owner, DoneListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // With a null callback, Save runs nothing and the working settings are not persisted.
        if (callback != null) {
            callback.onDone();
        }
    }
}
