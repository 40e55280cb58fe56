/*
 * Positive-button callback for the day report settings dialog: it forwards the click to the
 * DoneListener it was built with, which DayReportSettingsDialog supplies as a
 * DayReportSettingsSaver.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class DayReportSettingsClickListener implements MaterialDialog.SingleButtonCallback {
    final DayReportSettingsDialog owner;
    final DoneListener callback;

    DayReportSettingsClickListener(DayReportSettingsDialog owner, DoneListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        callback.onDone();
    }
}
