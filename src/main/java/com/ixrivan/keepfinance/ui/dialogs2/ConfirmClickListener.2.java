package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

class ConfirmClickListener implements MaterialDialog.SingleButtonCallback {
    final ParserRunner owner;
    final Validator validator;

    ConfirmClickListener( final ParserRunner owner, final Validator validator ) {
        this.owner = owner;
        this.validator = validator;
    }

    @Override
    public void onClick( final MaterialDialog dialog, final DialogAction which ) {
        // On a failed check the dialog stays open so the range can be corrected. applySelection
        // runs before dismiss.
        if( validator.check() ) {
            owner.applySelection();
            dialog.dismiss();
        }
    }
}
