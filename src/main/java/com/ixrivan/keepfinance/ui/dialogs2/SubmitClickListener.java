/*
 * Handles the neutral button of the single-page label picker. Whether the dialog closes is left to
 * the picker's current action.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SubmitClickListener implements MaterialDialog.SingleButtonCallback {
    final LabelPickerDialog owner;

    SubmitClickListener(LabelPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        owner.onNeutralClick();
    }
}
