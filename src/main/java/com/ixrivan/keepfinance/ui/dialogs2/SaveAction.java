/*
 * Refreshes both pages, then runs the presenter's checked save, so the save reads the freshly
 * refreshed pages.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class SaveAction implements DoneListener {
    final OutcomeEditPresenter owner;

    SaveAction(OutcomeEditPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.mainPage.refresh();
        owner.receiptsPage.refresh();
        owner.checkAndSave();
    }
}
