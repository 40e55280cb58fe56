/*
 * Runs the validator when the confirm button is pressed. If the check passes, the range is
 * committed through owner.applySelection and the dialog closes; if it fails, nothing changes and
 * the dialog stays open.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

/**
 * Confirm button of the ParserRunner date-range dialog: applies the range only when the validator
 * passes.
 */
class RangeConfirmClickListener implements MaterialDialog.SingleButtonCallback {
    final ParserRunner owner;
    final Validator validator;

    RangeConfirmClickListener( final ParserRunner owner, final Validator validator ) {
        this.owner = owner;
        this.validator = validator;
    }

    @Override
    public void onClick( final MaterialDialog dialog, final DialogAction which ) {
        // check() shows its own snackbar on failure, so no else branch is needed here.
        if( validator.check() ) {
            owner.applySelection();
            dialog.dismiss();
        }
    }
}
