/*
 * OK-button handler: when validation passes it dismisses the dialog, runs the save, then reports
 * the action to the presenter's item listener if one is set.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

//positive button click -> save operation
class PositiveClickListener implements MaterialDialog.SingleButtonCallback {
    final OutcomeEditPresenter owner;
    final Validator validator;
    final DoneListener saver;
    PositiveClickListener(OutcomeEditPresenter owner, Validator validator, DoneListener saver) {
        this.owner = owner;
        this.validator = validator;
        this.saver = saver;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // On failed validation nothing else happens and the dialog stays open, since the presenter
        // turns auto-dismiss off.
        if (validator.check()) {
            dialog.dismiss();
            saver.onDone();
            if (owner.itemListener != null) {
                owner.itemListener.onDialogAction(which);
            }
        }

    }
}
