/*
 * Cancel listener whose onCancel runs the presenter's save-and-continue path, storing the outcome
 * and resetting the pages.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.CancelListener;

class SaveCallback implements CancelListener {
    final OutcomeEditPresenter owner;

    SaveCallback(OutcomeEditPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.saveOutcome();
    }
}
