/*
 * Dialog callback that passes its outcome to the presenter's saveOutcomeToDb only on the positive
 * button; any other action does nothing.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;

class OutcomeDeleteListener implements DialogListener {
    final OutcomeEditPresenter owner;
    final Outcome outcome;

    OutcomeDeleteListener(OutcomeEditPresenter owner, Outcome outcome) {
        this.owner = owner;
        this.outcome = outcome;
    }

    @Override
    public void onDialogAction(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            owner.saveOutcomeToDb(this.outcome);
        }

    }
}
