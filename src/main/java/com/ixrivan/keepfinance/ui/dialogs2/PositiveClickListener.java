package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

//positive button click -> save operation
class PositiveClickListener implements h.j {
    final OutcomeEditPresenter owner;
    final Validator validator;
    final DoneListener saver;
    PositiveClickListener(OutcomeEditPresenter owner, Validator validator, DoneListener saver) {
        this.owner = owner;
        this.validator = validator;
        this.saver = saver;
    }

    @Override
    public void a(h dialog, c which) {
        // On failed validation the dialog stays open so the input can be corrected. On success the
        // order is dismiss, save, then report the button.
        if (validator.check()) {
            dialog.dismiss();
            saver.onDone();
            if (owner.itemListener != null) {
                owner.itemListener.onDialogShown(which);
            }
        }

    }
}
