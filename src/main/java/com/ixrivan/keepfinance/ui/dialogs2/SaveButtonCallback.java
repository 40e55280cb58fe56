/*
 * Positive-button handler for the summary settings dialog that runs its DoneListener. A null
 * action is skipped, and the stored owner is not used.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class SaveButtonCallback implements MaterialDialog.SingleButtonCallback {
    final DoneListener saveAction;
    final SummaryDisplaySettings owner;

    SaveButtonCallback(SummaryDisplaySettings owner, DoneListener saveAction) {
        this.owner = owner;
        this.saveAction = saveAction;
    }


    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (saveAction != null) {
            saveAction.onDone();
        }
    }
}
