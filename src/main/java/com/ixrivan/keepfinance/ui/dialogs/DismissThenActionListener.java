/*
 * Closes the dialog first and then calls onSave, so the save runs after the dialog is gone. A null
 * SaveListener leaves only the dismissal.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.SaveListener;

final class DismissThenActionListener implements MaterialDialog.SingleButtonCallback {
    final SaveListener action;

    DismissThenActionListener(SaveListener action) {
        this.action = action;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        if (action != null) {
            action.onSave();
        }
    }
}
